// Stand-in for an internal of the maker's ads/registration SDK: marketplace settings. The marketplace is the
// one set by the app, else the registered provider's (asked only once a context is known).
package com.amazon.device.a;

final class g {
    private static final g a = new g();

    private boolean b;
    private al c;
    private String d;

    private g() {
    }

    static g a() {
        return a;
    }

    synchronized void b() {
        if (!b) {
            b = true;
            ab.b("Ad registration stand-in initialised");
        }
    }

    void c() {
        ab.b("Marketplace: " + d());
    }

    synchronized void a(al provider) {
        this.c = provider;
    }

    synchronized void a(String marketplace) {
        this.d = marketplace;
    }

    synchronized String d() {
        if (d == null && c != null && z.f().e() != null) {
            return c.a();
        }
        return d;
    }
}
