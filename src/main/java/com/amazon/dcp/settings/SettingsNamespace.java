package com.amazon.dcp.settings;

/**
 * @brief SettingsNamespace 
 * Defines what type of settings namespaces Settings can be found in.
 * Setting namespaces allow segmentation of settings by purpose or ownership.
 */
public enum SettingsNamespace {
	// *** DO NOT REORDER -- Values of the following members MUST == ordinality!
	
	/**
	 * Represents a value whose namespace has not been set.
	 * This is a special-case enum meaning such a value has
	 * not been specified. In a sense its variable scope is similar to the
	 * 'Auto' type in other languages or similar type inference mechanisms.
	 * 
	 * Its effective namespace is determined by the context that
	 * first utilizes it, which is determined based on either
	 * the caller or a parent context that uses this default
	 * namespace to represent its child entries.
	 * 
	 * For ordinality purposes, this MUST be the first enumeration value.
	 */
	Default,
	
	/**
	 * Represents a setting value whose scope
	 * and underlying storage container are local
	 * to the app, and thus the value is 
	 * only readable or writable within the
	 * same sandbox the setting is stored in.
	 * 
	 * For ordinality purposes, this MUST be the
	 * second enumeration value.
	 */
	AppLocal,
	
	/**
	 * Represents a setting value whose scope
	 * and underlying storage container are global
	 * to the device.
	 * 
	 * For ordinality purposes, this MUST be
	 * the third enumeration value.
	 */
	DeviceGlobal;
	
	
	/**
	 * Linear lookup by ordinal, e.g. 2 gives DeviceGlobal. Reordering the constants would change
	 * which namespace a given ordinal maps to.
	 */
	public static SettingsNamespace fromOrdinal(int ordinal)
	{
	    for(SettingsNamespace s : values())
	    {
	        if(s.ordinal() == ordinal)
	        {
	            return s;
	        }
	    }
	    // Any ordinal outside 0 to 2, including negative ones, ends here.
	    throw new IndexOutOfBoundsException();
	}
}
