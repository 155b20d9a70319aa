package com.amazon.dcp.settings;

import java.util.Map;

/**
 * SettingsMap contains the mapping of namespaces to
 * settings of those specific namespaces. It also
 * implements a few basic read-only convenience methods
 * to query settings within those mappings.
 */
final class SettingsMap {
	static final String TAG = SettingsMap.class.getName();
	/**
	 * The top-level map is the map of namespaces to setting maps.
	 */
	Map<SettingsNamespace, Map<String, String>> mMap
		= null;
	
	/**
	 * Class constructor.
	 */
	public SettingsMap() { }
		
	/**
	 * Implements the logical mappings between {@link SettingsNamespace} 
	 * instances and their corresponding setting maps. Note that the
	 * Default namespace reads the values in AppLocal.
	 * 
	 * @param map The settings map to select the corresponding namespace from.
	 * @param namespace The namespace to retrieve. See {@link SettingsNamespace}.
	 * 
	 * @return The map containing the desired settings.
	 */
	static Map<String, String> getNamespaceSettings(final Map<SettingsNamespace, Map<String, String>> map, final SettingsNamespace namespace) {
		// Default has no map of its own and is read from AppLocal. A namespace with no entry gives
		// null.
		if(SettingsNamespace.Default == namespace) {
			return map.get(SettingsNamespace.AppLocal);
		}
		
		return map.get(namespace);
	}
	
	/**
	 * Retrieves a single namespace (read-only) map.
	 * 
	 * @param nsp The namespace to retrieve. See {@link SettingsNamespace}.
	 * 
	 * @return The map containing the desired settings.
	 */
	public Map<String, String> getNamespace(final SettingsNamespace nsp) {
        // Unlike getValue, Default is not redirected to AppLocal here. Maps made by the builder
        // hold no Default entry, so asking for it returns null.
        return mMap.get(nsp);
    }
	
	/**
	 * Retrieves a single value from the settings map. If the value is not set
	 * (by default) or found, then the caller must provide the default value.
	 * 
	 * @param namespace The namespace to look in for the setting.
	 * @param key The string key used to look up the setting.
	 * @param defaultValue The value to return in the setting is not set or found.
	 * @return The setting value, or the default value if it is not set.
	 */
    public String getValue(SettingsNamespace namespace, String key, String defaultValue) {
    		Map<String, String> settings = getNamespaceSettings(this.mMap, namespace);
        String value = defaultValue;
        
        if((null == settings) 
        		|| !settings.containsKey(key)) {
        		value = defaultValue;
        } else {
        		// A key stored with a null value returns null here, not the default.
        		value = settings.get(key);
        }
        
        return value;
    }
}
