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
  
  /**
   * Groups steps by name. Each entry after the first reports milliseconds since the previous entry
   * of that name. For example, Image steps at 0, 120 and 450 ms yield 120 and 330.
   */
  public static void reportAndReset()
  {
    Hashtable localHashtable = new Hashtable();
    Iterator localIterator = steps.iterator();
    while (localIterator.hasNext())
    {
      StepEntry localStepEntry1 = (StepEntry)localIterator.next();
      if (localHashtable.containsKey(localStepEntry1.name)) {
        ((ArrayList)localHashtable.get(localStepEntry1.name)).add(localStepEntry1);
      } else {
        localHashtable.put(localStepEntry1.name, new ArrayList(Arrays.asList(new StepEntry[] { localStepEntry1 })));
      }
    }
    // Hashtable key order is unspecified, so names are visited in no set order.
    Enumeration localEnumeration = localHashtable.keys();
    while (localEnumeration.hasMoreElements())
    {
      String str = (String)localEnumeration.nextElement();
      ArrayList localArrayList = (ArrayList)localHashtable.get(str);
      String str2 = "Report for " + ((StepEntry)localArrayList.get(0)).name + "\n";
      // This is null if recordSize was never called for the name, and prints as "null".
      Long localLong = (Long)sizes.get(str);
      String str3 = str2 + " Size = " + String.valueOf(localLong) + "\n";
      Date localDate = null;
      Iterator localIterator2 = localArrayList.iterator();
      while (localIterator2.hasNext())
      {
        StepEntry localStepEntry2 = (StepEntry)localIterator2.next();
        if (localDate == null)
        {
          localDate = localStepEntry2.time;
        }
        else
        {
          long l = localStepEntry2.time.getTime() - localDate.getTime();
          str3 = str3 + "Step " + localStepEntry2.step + ": " + l + "\n";
          localDate = localStepEntry2.time;
        }
      }
      SurpriseLogger.checkLoggingEnabled();
    }
    // Fresh collections make the next report start empty.
    steps = new ArrayList();
    sizes = new Hashtable();
  }
  
  public static void logStepForType(int paramInt1, int paramInt2)
  {
    // 110, 111 and 112 pick Video, Image and Signature. Every other value counts as Audio.
    String str = "Audio";
    if (paramInt1 == 110) {
      str = "Video";
    } else if (paramInt1 == 111) {
      str = "Image";
    } else if (paramInt1 == 112) {
      str = "Signature";
    }
    logStep(str, paramInt2);
  }
  
  public static void recordSize(long paramLong, int paramInt)
  {
    // The mapping must match logStepForType, or sizes and steps land under different names. A
    // later call overwrites the earlier size.
    String str = "Audio";
    if (paramInt == 110) {
      str = "Video";
    } else if (paramInt == 111) {
      str = "Image";
    } else if (paramInt == 112) {
      str = "Signature";
    }
    sizes.put(str, Long.valueOf(paramLong));
  }
  
  public static void logStep(String paramString, int paramInt)
  {
    new StringBuilder("Logging ").append(paramString).append(" Step ").append(paramInt);
    SurpriseLogger.checkLoggingEnabled();
    StepEntry localStepEntry = new StepEntry(paramString, paramInt);
    steps.add(localStepEntry);
  }
}
