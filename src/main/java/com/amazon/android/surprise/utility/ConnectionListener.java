/*
 * Callback interface with two no-argument hooks, onConnection and onConnectionLost.
 */
package com.amazon.android.surprise.utility;

public abstract interface ConnectionListener
{
  public abstract void onConnection();
  
  public abstract void onConnectionLost();
}
