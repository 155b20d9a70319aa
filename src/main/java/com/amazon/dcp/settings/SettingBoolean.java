package com.amazon.dcp.settings;

import android.util.Log;

/**
 * Allows easy, type-safe access to a boolean setting.
 * Can be instantiated with a primitive type to alleviate
 * the need for the consumer to provide a default value
 * if the setting's value is not set. This has the added
 * bonus of allowing static final instances of this
 */
public final class SettingBoolean {
	private static final String TAG = SettingBoolean.class.getName();
	
	private final SettingString mSetting;
	private final boolean mDefaultValue;
	
	public SettingBoolean(final SettingsNamespace namespaceParam, final String keyParam, final boolean defaultValueParam) {
		// The backing string gets a null default so that getValue can tell an unset key apart and
		// apply mDefaultValue itself.
		this.mSetting = new SettingString(namespaceParam, keyParam, null);
		this.mDefaultValue = defaultValueParam;
		}
	
	public SettingBoolean(final String keyParam, final boolean defaultValueParam) {
		this.mSetting = new SettingString(keyParam, null);
		this.mDefaultValue = defaultValueParam;
	}
	
	/**
	 * Simple getter method to return the character
	 * key of the setting entry.
	 * 
	 * @return The string key for the setting.
	 */
	public String getKey() {
		return this.mSetting.getKey();
	}
	
	/**
	 * Simple getter method to extract the value from
	 * the backing {@link SettingString}.
	 * 
	 * @return The value of the setting or the instance
	 *   default value if it is not set or won't parse.
	 */
	public boolean getValue() {
		// get the string value
		final String value = this.mSetting.getValue();
		
		// handle the null and manually parse
		if(null == value) return this.mDefaultValue;
		else if("true".equalsIgnoreCase(value)) return true;
		else if("false".equalsIgnoreCase(value)) return false;
		
		// got here? we didn't parse it
		Log.w(TAG, String.format("%s='%s' won't parse as boolean. Using default value (%s) instead.",
				this.getKey(),
				value,
				Boolean.toString(this.mDefaultValue)));
		// Only "true" or "false" in any letter case parse. Values such as " true", "1" or "yes"
		// log a warning and yield the default.
		return this.mDefaultValue;
	}
}
