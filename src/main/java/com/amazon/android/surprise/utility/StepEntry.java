/*
 * Timing record for StepTimer: a name, a step number and the time the entry was created.
 */
package com.amazon.android.surprise.utility;

import java.util.Date;

final class StepEntry
{
  public String name;
  public int step;
  public Date time;
  
  public StepEntry(String name, int step)
  {
    this.name = name;
    this.step = step;
    this.time = new Date();
  }
}
