// Stand-in for an internal of the maker's ads/registration SDK: a named setting (local name, value type,
// feature name, debug property name).
package com.amazon.device.a;

abstract class i {
    final String a;
    final Class<?> b;
    final String c;
    final String d;

    protected i(String localName, Class<?> type, String featureName, String debugName) {
        this.a = localName;
        this.b = type;
        this.c = featureName;
        this.d = debugName;
    }
}
