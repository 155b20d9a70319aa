package com.amazon.android.surprise.model;

/**
 * Contact origins, plus HEADER, NOHEADER and DIVIDER values that are not origins.
 */
public enum ContactSource
{
  UNKNOWN,
  LOCAL,
  FRIENDSANDFAMILY,
  FACEBOOK,
  HEADER,
  NOHEADER,
  DIVIDER;
}
