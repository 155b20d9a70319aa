/*
 * Singleton that swaps whole SettingsMap snapshots: each change copies the current map into a
 * builder, edits it and replaces mMap, and every instance method is synchronized on the singleton.
 */
package com.amazon.dcp.settings;

import android.content.Context;

/**
 * The process-wide settings cache that the Setting* classes read and TestSettingsCache changes.
 * Each change builds a new immutable SettingsMap, so readers always see a whole snapshot.
 */
public final class SettingsCache {
	private static final SettingsCache INSTANCE = new SettingsCache();
	private static Context sContext;

	private SettingsMap mMap = new SettingsMap$Builder().build();

	private SettingsCache() { }

	public static SettingsCache getInstance() {
		return INSTANCE;
	}

	public static void setContext(Context context) {
		// Keeps the application context rather than the one passed in, so an activity or service
		// given here is not held; a null argument throws NullPointerException.
		sContext = context.getApplicationContext();
	}

	public synchronized String getValue(SettingsNamespace nsp, String key, String defaultValue) {
		return mMap.getValue(nsp, key, defaultValue);
	}

	public synchronized void setValue(SettingsNamespace nsp, String key, String value) {
		SettingsMap$Builder builder = new SettingsMap$Builder(mMap);
		builder.setValue(nsp, key, value);
		mMap = builder.build();
	}

	public synchronized void unsetValue(SettingsNamespace nsp, String key) {
		SettingsMap$Builder builder = new SettingsMap$Builder(mMap);
		builder.unsetValue(nsp, key);
		mMap = builder.build();
	}

	public synchronized void clear() {
		// Building an empty map gives the same state as a fresh instance.
		mMap = new SettingsMap$Builder().build();
	}
}
