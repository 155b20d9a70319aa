package com.amazon.dcp.settings;

/**
 * Provides testing utility methods for the settings
 * library. These methods act directly on the settings
 * cache, so use of this class in production code is
 * not supported.
 */
public final class TestSettingsCache {
	private TestSettingsCache() { }
	public static void clear() { 
		// Each method acts on the instance from SettingsCache.getInstance(), the same call
		// SettingString uses to obtain its cache.
		SettingsCache.getInstance().clear();
	}
	public static void setValue(SettingsNamespace nsp, String key, String value) { 
		SettingsCache.getInstance().setValue(nsp, key, value);
	}
	public static void unsetValue(SettingsNamespace nsp, String key) { 
		SettingsCache.getInstance().unsetValue(nsp, key); 
	}
}
