/*
 * Defines one k constant with a local name, a Boolean type, a feature name and a debug name, and
 * lists it in array i.
 */
package com.amazon.device.a;

public final class k extends i
{
  public static final k h = new k("config-useGPSAID", Boolean.class, "featureUseGPSAID", "debug.fUseGPSAID");

  public static final k[] i = { h };

  private k(String localName, Class<?> flavor, String featureName, String debugName)
  {
    super(localName, flavor, featureName, debugName);
  }
}
