// Stand-in for an internal of the maker's ads/registration SDK: the registration holder. It keeps the context
// and app details; d() only logs, as the stand-in registers with no server.
package com.amazon.device.a;

import android.content.Context;

final class z {
    private static final z a = new z();

    private final y b = new y();
    private Context c;

    private z() {
    }

    static z f() {
        return a;
    }

    void a(Context context) {
        this.c = context.getApplicationContext();
    }

    y c() {
        return b;
    }

    void d() {
        ab.b("Ad registration not sent (stand-in): app " + b.a() + ", key " + b.b() + ", marketplace " + g.a().d());
    }

    Context e() {
        return c;
    }
}
