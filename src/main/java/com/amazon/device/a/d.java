/*
 * Supplies the preferred marketplace of the current MAP account. a() wraps b() so that linkage
 * errors from an older MAP library are logged and yield null. b() looks up the account, requests
 * its 'PFM' customer attribute, and blocks until that lookup finishes, returning null whenever any
 * step fails.
 */
package com.amazon.device.a;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.EnumSet;
import java.util.concurrent.ExecutionException;

class d implements al {
	/**
	 * Log tag used for the ab.a messages in this class.
	 */
	private static final String a = d.class.getSimpleName();
	
	// Reads the preferred marketplace attribute of the current account.
	private static String b() {
		String marketplace = null;
		MAPAccountManager accountManager = new MAPAccountManager(z.f().e());
		String account = accountManager.getAccount();
		if(account == null) {
			ab.a(a, "No Amazon account found");
		}
		// Without an account there is nothing to query, so b() returns null after logging.
		if(account != null) {
			CustomerAttributeStore customerAttributeStore = CustomerAttributeStore.getInstance(z.f().e());
			MAPFuture<Bundle> getF = customerAttributeStore.getAttribute(account, "PFM", null, EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class));
			Bundle bundle = null;
			try {
				// Blocks the calling thread until the attribute lookup completes; each of the
				// three caught failures leaves bundle null.
				bundle = (Bundle)getF.get();
			} catch (MAPCallbackErrorException e) {
				// marketplace will remain null
				ab.a(a, "Could not retrieve preferred marketplace");
			} catch (InterruptedException e) {
				// marketplace will remain null
				ab.a(a, "Could not retrieve preferred marketplace");
			} catch (ExecutionException e) {
				// marketplace will remain null
				ab.a(a, "Could not retrieve preferred marketplace");
			}
			if(bundle != null) {
				marketplace = CustomerAttributeStore.getValueOrAttributeDefault(bundle);
			}
		}
		return marketplace;
	}
	
	@Override
	public final String a() {
		String marketplace = null;
		// Catching these errors keeps an incompatible MAP library from crashing the caller; the
		// result is then null.
		try {
			marketplace = b();
		} catch (NoSuchMethodError e) {
			ab.b("Incompatible version of MAP found. Upgrade to MAP R5 to allow preferred marketplace to be retrieved.");
		} catch (NoClassDefFoundError e) {
			ab.b("Incompatible version of MAP found. Upgrade to MAP R5 to allow preferred marketplace to be retrieved.");
		}
		return marketplace;
	}

}
