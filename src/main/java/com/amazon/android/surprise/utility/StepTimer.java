/*
 * Collects timed step entries and sizes per media name in static collections shared across the
 * process, then builds per-name reports and clears both. logStepForType and recordSize map a type
 * code to a name, and logStep timestamps each entry when it is created. reportAndReset groups
 * entries by name in logging order, so the timings only make sense when each name's steps are
 * logged in sequence.
 */
package com.amazon.android.surprise.utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public final class StepTimer
{
  private static ArrayList<StepEntry> steps = new ArrayList();
  private static Hashtable<String, Long> sizes = new Hashtable();
  
  public static void reportAndReset()
  {
    Hashtable localHashtable = new Hashtable();
    Iterator localIterator = steps.iterator();
    while (localIterator.hasNext())
    {
      StepEntry entry = (StepEntry)localIterator.next();
      // Hashtable rejects null keys, so an entry logged with a null name makes this call throw.
      if (localHashtable.containsKey(entry.name)) {
        ((ArrayList)localHashtable.get(entry.name)).add(entry);
      } else {
        localHashtable.put(entry.name, new ArrayList(Arrays.asList(new StepEntry[] { entry })));
      }
    }
    Enumeration localEnumeration = localHashtable.keys();
    while (localEnumeration.hasMoreElements())
    {
      String name = (String)localEnumeration.nextElement();
      ArrayList localArrayList = (ArrayList)localHashtable.get(name);
      String header = "Report for " + ((StepEntry)localArrayList.get(0)).name + "\n";
      // A name with no recorded size shows Size = null.
      Long localLong = (Long)sizes.get(name);
      String report = header + " Size = " + String.valueOf(localLong) + "\n";
      Date localDate = null;
      Iterator entryIterator = localArrayList.iterator();
      while (entryIterator.hasNext())
      {
        StepEntry entry = (StepEntry)entryIterator.next();
        // The first entry of a name only sets the baseline. Each later entry reports milliseconds
        // since the previous entry of that name: steps at 0, 250 and 400 ms give Step 2: 250 and
        // Step 3: 150.
        if (localDate == null)
        {
          localDate = entry.time;
        }
        else
        {
          long elapsed = entry.time.getTime() - localDate.getTime();
          report = report + "Step " + entry.step + ": " + elapsed + "\n";
          localDate = entry.time;
        }
      }
      SurpriseLogger.checkLoggingEnabled();
    }
    steps = new ArrayList();
    sizes = new Hashtable();
  }
  
  public static void logStepForType(int typeCode, int step)
  {
    String name = "Audio";
    // Codes 110, 111 and 112 map to Video, Image and Signature, and any other code counts as
    // Audio.
    if (typeCode == 110) {
      name = "Video";
    } else if (typeCode == 111) {
      name = "Image";
    } else if (typeCode == 112) {
      name = "Signature";
    }
    logStep(name, step);
  }
  
  public static void recordSize(long size, int typeCode)
  {
    String name = "Audio";
    if (typeCode == 110) {
      name = "Video";
    } else if (typeCode == 111) {
      name = "Image";
    } else if (typeCode == 112) {
      name = "Signature";
    }
    sizes.put(name, Long.valueOf(size));
  }
  
  public static void logStep(String name, int step)
  {
    new StringBuilder("Logging ").append(name).append(" Step ").append(step);
    SurpriseLogger.checkLoggingEnabled();
    StepEntry localStepEntry = new StepEntry(name, step);
    steps.add(localStepEntry);
  }
}
