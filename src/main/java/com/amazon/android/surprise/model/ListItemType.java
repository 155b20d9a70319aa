package com.amazon.android.surprise.model;

/**
 * Kinds of rows a list can hold, including separators and left or right spacing cells.
 */
public enum ListItemType
{
  UNKNOWN,
  RELATIONSHIP,
  SEPARATOR,
  OCCASION,
  HOLIDAY,
  MARKETING,
  SPACING_LEFT,
  SPACING_RIGHT;
}
