package com.amazon.android.surprise.utility;

import java.util.Date;

/**
 * The time is taken at construction, so entries keep call order in time.
 */
final class StepEntry
{
  public String name;
  public int step;
  public Date time;
  
  public StepEntry(String paramString, int paramInt)
  {
    this.name = paramString;
    this.step = paramInt;
    this.time = new Date();
  }
}
