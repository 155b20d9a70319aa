package com.amazon.dcp.settings;

import android.util.Log;

/**
 * Allows easy, type-safe access to a long setting.
 * Can be instantiated with a primitive type to alleviate
 * the need for the consumer to provide a default value
 * if the setting's value is not set. This has the added
 * bonus of allowing static final instances of this.
 * 
 * @see SettingInteger
 */
public final class SettingLong {
	private static final String TAG = SettingLong.class.getName();
	
	private final SettingString mSetting;
	private final long mDefaultValue;
	
	public SettingLong(final SettingsNamespace namespaceParam, final String keyParam, final long defaultValueParam) {
		// The backing string gets a null default so an unset key reaches the null check below
		// instead of being parsed.
		this.mSetting = new SettingString(namespaceParam, keyParam, null);
		this.mDefaultValue = defaultValueParam;
	}
	
	public SettingLong(final String keyParam, final long defaultValueParam) {
		this.mSetting = new SettingString(keyParam, null);
		this.mDefaultValue = defaultValueParam;
	}
	
	public String getKey() {
		return this.mSetting.getKey();
	}
	
	/**
	 * Simple getter method to retrieve the long
	 * value from the backing {@link SettingString}.
	 * 
	 * @return A long version of the underlying string, or
	 *   the provided default value if it is not set or fails to parse.
	 */
	public long getValue() {
		
		final String strValue = this.mSetting.getValue();
		
		if(null == strValue) return this.mDefaultValue;
		
		long result = 0;
		try {
			 // Long.parseLong accepts only an optional sign and digits. Surrounding spaces,
			 // decimals like "1.5", or values beyond the long range throw and fall back to the
			 // default.
			 result = Long.parseLong(strValue);
		} catch(NumberFormatException e) {
			Log.w(TAG, String.format("%s='%s' won't parse as long. Using default value (%d) instead.",
					this.getKey(),
					strValue,
					this.mDefaultValue));
			result = this.mDefaultValue;
		}
		return result;
	}
}
