/*
 * Static logging front end gated by two flags. loggingEnabled controls Android log output, and
 * remoteLoggingEnabled controls whether error reports go to the server. When a report is sent, a
 * new instance serves as the response listener; it logs a failed upload and ignores success.
 */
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

public final class SurpriseLogger
  implements ResponseListener
{
  private static boolean loggingEnabled = true;
  private static boolean remoteLoggingEnabled = false;
  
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
  
  public static void logErrorWithTag(String tag, String message, Exception paramException)
  {
    if (loggingEnabled) {
      Log.e(tag, message, paramException);
    }
  }
  
  public static void sendErrorReport(String error, String endpoint, String postBody, String response)
  {
    try
    {
      // The report lists endpoint, device model, post body, response and error, one per line, and
      // null values print as null.
      String report = "";
      report = report + "Service Endpoint : " + endpoint + " \n";
      report = report + "Device: " + Build.MODEL + "\n";
      report = report + "Post body: " + postBody + "\n";
      report = report + "Response: " + response + "\n";
      report = report + "Error: " + error + "\n";
      checkLoggingEnabled();
      if (remoteLoggingEnabled)
      {
        Context localContext = BaseApplication.getInstance().getApplicationContext();
        ServiceClient.sendFeedback(localContext, new SurpriseLogger(), report);
      }
    }
    catch (Exception localException)
    {
      // Any exception while building or sending the report is logged, not thrown to the caller.
      logError(localException);
    }
  }
  
  public static String stackTraceToString(Exception paramException)
  {
    StringWriter localStringWriter = new StringWriter();
    // Captures the full trace, including causes, as text.
    paramException.printStackTrace(new PrintWriter(localStringWriter));
    return localStringWriter.toString();
  }
  
  public final void onError2(int requestCode, String errorMessage)
  {
    // The request code is not used, and the message goes to the log under the tag Ignore.
    logErrorWithTag("Ignore", "Server log failed : " + errorMessage, null);
  }
  
  public final void onSuccess2(int requestCode, JSONObject paramJSONObject)
  {
    checkLoggingEnabled();
  }
}
