package com.amazon.dcp.settings;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

    /**
     * Builder is a class that can be used to create settings map
     * objects.  There is a add API and a built API to build a settings
     * map object from the builder.
     */
    public final class SettingsMap$Builder {
    	private Map<SettingsNamespace, Map<String, String>> mMap = null;
    	private SettingsMap mBuilt = null;

    	// follows the assertion status of SettingsMap
        static final private boolean assertionsOff = !SettingsMap.class.desiredAssertionStatus();
    	
        /**
         * Creates an empty builder object ready to accept setting value pairs.
         */
        public SettingsMap$Builder() {
            clear();
        }

        /**
         * Creates a new builder object based on the provided settings map.
         *
         * @param sm A settings map to initialize this builder with.
         */
        public SettingsMap$Builder(final SettingsMap sm) {
            // The builder is emptied before sm is merged, so it starts with exactly sm's AppLocal
            // and DeviceGlobal entries.
            this();
            add(sm);
        }

        /**
         * Merges the settings within the specified settings map into this
         * builder object. Settings specified in settings objects of later
         * calls to add override settings provided by earlier settings maps.
         *
         * @param sm The settings map to union into this builder object.
         */
        public void add(SettingsMap sm) {
            // Only this builder's namespaces are walked, so namespaces found only in sm are
            // ignored. Within each namespace, sm's entries overwrite ours key by key, so the
            // latest add wins.
            for (SettingsNamespace nsp : mMap.keySet()) {
                Map<String, String> theirMap = sm.mMap.get(nsp);
                Map<String, String> ourMap = this.mMap.get(nsp);
                
                // this should never actually happen
                if ((ourMap == null) || (theirMap == null)) {
                	Log.e(SettingsMap.TAG, "Settings mismatch -- should never happen!");
                    // With assertions disabled for SettingsMap, a missing namespace is only logged
                    // and then skipped.
                    if (!assertionsOff) {
                        throw new AssertionError();
                    }
                } else {  // merge
                    ourMap.putAll(theirMap);
                }
            }
        }
        
        /**
         * Constructs a new settings map from the settings
         * currently in this builder. The content of the built
         * map is unaffected by future updates (calls to add(),
         * setValue() or unsetValue()).
         */
        public SettingsMap build() {
        	// The prepared snapshot wraps the builder's current maps. clear() must run after it is
        	// captured: it gives the builder new maps, so the returned map no longer sees later
        	// writes. The builder is empty afterwards.
        	SettingsMap built = mBuilt;
            clear();
            return built;
        }

        /**
         * Resets builder object to an empty state.
         */
        public void clear() {
            mMap = new HashMap<SettingsNamespace, Map<String, String>>();
            
            mMap.put(SettingsNamespace.AppLocal, new HashMap<String, String>());
            mMap.put(SettingsNamespace.DeviceGlobal, new HashMap<String, String>());
            
            mBuilt = new SettingsMap();
            mBuilt.mMap = new HashMap<SettingsNamespace, Map<String, String>>();
            // The inner maps are read-only views of the builder's maps, not copies, so until the
            // next clear() the prepared snapshot follows every setValue, unsetValue and add.
            mBuilt.mMap.put(SettingsNamespace.AppLocal,
                     Collections.unmodifiableMap(this.mMap.get(SettingsNamespace.AppLocal)));
            mBuilt.mMap.put(SettingsNamespace.DeviceGlobal,
                     Collections.unmodifiableMap(this.mMap.get(SettingsNamespace.DeviceGlobal)));
            // The outer map is wrapped too, so holders of the built map can change neither level.
            mBuilt.mMap = Collections.unmodifiableMap(mBuilt.mMap);
        }
        
        /**
         * Sets a settings valued value within this builder object.
         * That value will override any previously stored value.
         * 
         * @param nsp The namespace of the setting.
         * @param key The string key used to access the setting value.
         * @param value The string value to set
         */
        public void setValue(SettingsNamespace nsp, String key, String value) {
        	// Default writes into AppLocal, matching how SettingsMap.getValue reads it.
        	Map<String, String> map = SettingsMap.getNamespaceSettings(this.mMap, nsp);
            
        	// handles the error case.
            if (map == null) {
                // Thrown for a namespace this builder holds no map for, such as null.
                throw new IllegalArgumentException();
            }
            
            // otherwise, set the value
            map.put(key, value);
        }
      
        /**
         * Removes value from this builder object. Note that values
         * current settings take precedence over default values
         * and hence provided default value may be returned instead
         * of the value unset using this method.
         * 
         * @param nsp The namespace of the setting
         * @param key The string key used to access the setting value.
         */
        public void unsetValue(SettingsNamespace nsp, String key) {
            // Default removes from AppLocal. Removing a key that is absent changes nothing.
            Map<String, String> mMap = SettingsMap.getNamespaceSettings(this.mMap, nsp);
            
            // error case
            if (mMap == null) {
                throw new IllegalArgumentException();
            }
            
            // remove the key=value
            mMap.remove(key);
        }
    }
