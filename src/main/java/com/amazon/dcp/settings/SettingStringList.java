package com.amazon.dcp.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A list of String values. Whenever the return value
 * represents a string list, strings will be split by
 * comma. Each directly adjacent comma-pair will represent
 * an empty string, effectively. To elaborate...
 * <code>
 * val = "a,b,c,1,,2,,,3"
 * foo = val.split(",")
 * foo == ["a","b","c","1","","2","","","3"]
 * </code>
 * 
 */
public final class SettingStringList {
	
	private final SettingString mSetting;
	private final List<String> mDefaultValue;
	
	
	public SettingStringList(final SettingsNamespace namespaceParam,
		final String keyParam,
		final List<String> defaultValueParam) {
		this.mSetting = new SettingString(namespaceParam, keyParam, null);
		// The caller's list is copied, so later changes to it don't alter the default. A null list
		// throws NullPointerException here.
		this.mDefaultValue = Collections.unmodifiableList(new ArrayList<String>(defaultValueParam));
	}
	
	public SettingStringList(final String keyParam,
		final List<String> defaultValueParam) {
		this.mSetting = new SettingString(keyParam, null);
		this.mDefaultValue = Collections.unmodifiableList(new ArrayList<String>(defaultValueParam));
	}
	
	public String getKey() {
		return this.mSetting.getKey();
	}
	
	public List<String> getValue() {
		final String value = this.mSetting.getValue();
		
		// null check
		if(null == value) {
			return this.mDefaultValue;
		}
		
		// empty string check
		else if(value.trim().isEmpty()) {
			return Collections.unmodifiableList(new ArrayList<String>());
		}
		
		// regular case
		else {
			// split drops trailing empty strings, so "a,,b,," gives ["a","","b"]. Elements are not
			// trimmed, so "a, b" gives "a" and " b".
			return Collections.unmodifiableList(
					Arrays.asList(value.split(","))
					);
		}
	}
}
