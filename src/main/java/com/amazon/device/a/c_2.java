/*
 * When the class loads, it initializes g and gives it a marketplace provider, but only if the MAP
 * library is on the classpath. Its static entry points forward values to z and g.
 */
package com.amazon.device.a;

import android.content.Context;

public final class c_2 {
	protected static long a = 0L;

    private static c_2 b;
	
	static {
		g.a().b();
		b = new c_2();
	}
	
	c_2() {
		g.a().b();
		if(a()) {
			// If constructing d fails verification, b() returns null, and g receives that null.
			g.a().a(b());
		} else {
			ab.b("MAP Library not available");
		}
	}
	
	public final static void a(Context context) {
		// Registration with z happens only when ak approves the context under this name.
		if(ak.a().a(context, "AmazonOOAdRegistration")) {
			z.f().a(context);
			z.f().d();
		}
	}
	
	public final static void a(String value) {
		z.f().c().b(value);
	}
	
	// Checks whether the MAP library is on the classpath.
	private static boolean a() {
		try {
			Class.forName("com.amazon.identity.auth.device.api.MAPAccountManager");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	private static al b() {
		d marketplaceProvider = null;
		try {
			marketplaceProvider = new d();
		} catch (VerifyError e) {
			ab.b("Incompatible version of MAP found. Upgrade to MAP R5 to allow preferred marketplace to be retrieved.");
		}
		return marketplaceProvider;
	}
	
	public static void b(String value) {
		z.f().c().a(value);
	}
	
	public static void c(String value) {
		g.a().a(value);
	}
}
