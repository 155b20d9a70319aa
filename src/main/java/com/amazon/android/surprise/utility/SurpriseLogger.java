package com.amazon.android.surprise.utility;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * Static log helpers. An instance serves only as the listener for sending feedback.
 */
public final class SurpriseLogger
  implements ResponseListener
{
  private static boolean loggingEnabled = true;
  private static boolean remoteLoggingEnabled = false;
  
  /**
   * Only reads the flag. Nothing is logged.
   */
  public static void checkLoggingEnabled()
  {
    boolean bool = loggingEnabled;
  }
  
  public static void logError(Exception paramException)
  {
    if (loggingEnabled) {
      Log.e("Surprise Error", "Error Log", paramException);
    }
  }
  
  public static void logErrorWithTag(String paramString1, String paramString2, Exception paramException)
  {
    if (loggingEnabled) {
      Log.e(paramString1, paramString2, paramException);
    }
  }
  
  public static void sendErrorReport(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    // Any exception while building or sending the report is logged, never thrown to the caller.
    try
    {
      String str = "";
      str = str + "Service Endpoint : " + paramString2 + " \n";
      str = str + "Device: " + Build.MODEL + "\n";
      str = str + "Post body: " + paramString3 + "\n";
      str = str + "Response: " + paramString4 + "\n";
      str = str + "Error: " + paramString1 + "\n";
      checkLoggingEnabled();
      // Reports are sent only when remoteLoggingEnabled is true, and it starts false.
      if (remoteLoggingEnabled)
      {
        Context localContext = BaseApplication.getInstance().getApplicationContext();
        // A failed send is only logged by onError2, never re-reported, so one failure does not
        // start another send.
        ServiceClient.sendFeedback(localContext, new SurpriseLogger(), str);
      }
    }
    catch (Exception localException)
    {
      logError(localException);
    }
  }
  
  /**
   * Returns the full printed stack trace, including causes, as one string.
   */
  public static String stackTraceToString(Exception paramException)
  {
    StringWriter localStringWriter = new StringWriter();
    paramException.printStackTrace(new PrintWriter(localStringWriter));
    return localStringWriter.toString();
  }
  
  public final void onError2(int paramInt, String paramString)
  {
    logErrorWithTag("Ignore", "Server log failed : " + paramString, null);
  }
  
  public final void onSuccess2(int paramInt, JSONObject paramJSONObject)
  {
    checkLoggingEnabled();
  }
}
