// Stand-in for an internal of the maker's ads/registration SDK: the app's registration details (name, key).
package com.amazon.device.a;

final class y {
    private String a;
    private String b;

    void a(String appName) {
        this.a = appName;
    }

    void b(String appKey) {
        this.b = appKey;
    }

    String a() {
        return a;
    }

    String b() {
        return b;
    }
}
