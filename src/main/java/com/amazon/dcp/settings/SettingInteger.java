package com.amazon.dcp.settings;

import android.util.Log;

/**
 * Allows easy, type-safe access to an int setting.
 * Can be instantiated with a primitive type to alleviate
 * the need for the consumer to provide a default value
 * if the setting's value is not set. This has the added
 * bonus of allowing static final instances of this.
 * 
 * Values from {@link Integer#MAX_VALUE} to
 * {@link Integer#MIN_VALUE} will be allowed, and the
 * value will be coerced to an int. Values outside of
 * that range will revert to the default value.
 * Use {@link SettingLong} if you need larger values.
 * 
 * @see SettingLong
 */
public final class SettingInteger {
	private static final String TAG = SettingInteger.class.getName();
	
	private final SettingLong mSetting;
	private final int mDefaultValue;
	
	public SettingInteger(final SettingsNamespace namespaceParam, final String keyParam, final int defaultValueParam) {
		// The backing long falls back to the same int default, so unset or unparsable values
		// always fit and never trip the range check.
		this.mSetting = new SettingLong(namespaceParam, keyParam, defaultValueParam);
		this.mDefaultValue = defaultValueParam;
	}
	
	public SettingInteger(final String keyParam, final int defaultValueParam) {
		this.mSetting = new SettingLong(keyParam, defaultValueParam);
		this.mDefaultValue = defaultValueParam;
	}
	
	public String getKey() {
		return this.mSetting.getKey();
	}
		
	public int getValue() {
		final long lValue = this.mSetting.getValue();
		
		// safely assign
		if(lValue > Integer.MAX_VALUE
				|| lValue < Integer.MIN_VALUE) {
			// For example "2147483648" parses as a long but exceeds Integer.MAX_VALUE, so the
			// default is returned, while "-2147483648" is still accepted.
			Log.w(TAG, String.format("%s=%d is too big for SettingInteger. Using default value (%d) instead.",
					this.mSetting.getKey(),
					lValue,
					this.mDefaultValue));
			return this.mDefaultValue;
		} else {
			return (int) lValue;
		}
	}
}
