package com.amazon.dcp.settings;

/**
 * A setting that deals specifically with
 * {@link String} values.
 */
public final class SettingString {
	
	private final SettingsNamespace mNamespace;
	private final String mKey;
	private final String mDefaultValue;
	private final SettingsCache mCache;
	
	/**
	 * Class constructor.
	 * 
	 * @param namespaceParam The namespace of the setting.
	 *   See {@link SettingsNamespace}.
	 * @param keyParam The key of the setting.
	 * @param defaultValueParam The value to return if
	 *   the value is not set. This can be null for no
	 *   default value.
	 */
	public SettingString(final SettingsNamespace namespaceParam,
		final String keyParam,
		final String defaultValueParam) {
		this.mNamespace = namespaceParam;
		this.mKey = keyParam;
		this.mDefaultValue = defaultValueParam;
		// The cache is obtained once through SettingsCache.getInstance(), the same call
		// TestSettingsCache uses.
		this.mCache = SettingsCache.getInstance();
	}
	
	/**
	 * Class constructor. Automatically sets the
	 * namespace to {@link SettingsNamespace#Default}.
	 * 
	 * @param keyParam The key of the setting.
	 * @param defaultValueParam The value to return if
	 *   the value is not set. This can be null for no
	 *   default value.
	 *   
	 * @see #SettingString(SettingsNamespace, String, String) 
	 */
	public SettingString(final String keyParam,
		final String defaultValueParam) {
		// Default namespace, which SettingsMap reads from AppLocal.
		this(SettingsNamespace.Default, keyParam, defaultValueParam);
	}
	
	/**
	 * Retrieves the key.
	 * 
	 * @return See {@link #mKey}.
	 */
	public String getKey() {
		return this.mKey;
	}

	/**
	 * Retrieves the value. If the value is not set,
	 * the default value will be returned, which may
	 * be null if none was provided.
	 * 
	 * @return See {@link #mDefaultValue}.
	 */
	public String getValue() {
		// No value is stored in this object, so every call returns whatever the cache holds at
		// that moment.
		return this.mCache.getValue(this.mNamespace, this.mKey, this.mDefaultValue);
	}
}
