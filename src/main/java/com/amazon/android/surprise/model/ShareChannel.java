/*
 * Three share channels that SurpriseConfig.parseChannel maps channel names onto.
 */
package com.amazon.android.surprise.model;

public enum ShareChannel
{
  UNKNOWN,
  EMAIL,
  FACEBOOK;
}
