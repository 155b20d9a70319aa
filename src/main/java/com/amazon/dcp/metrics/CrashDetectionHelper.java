/*
 * Installs itself as the process-wide default uncaught exception handler and turns each crash into
 * a text report kept in one private file. On a crash it gathers the time, package, device details,
 * stack traces, an all-thread dump and a hash id into a string map, formats the map, writes it to
 * the file, then passes the throwable on to whichever handler was installed before it. On set-up,
 * a report file left by an earlier run is sent to a metrics service over a bound binder. The file
 * is deleted once the service accepts it, or at once when no service is found. setUpCrashDetection
 * must run before reportCrash, and tearDownCrashDetection puts the previous handler back.
 */
package com.amazon.dcp.metrics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.dcp.framework.BoundServiceCaller;
import com.amazon.dcp.framework.BroadcastIntentFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CrashDetectionHelper
implements Thread.UncaughtExceptionHandler {
    /**
     * Keys of the crash-details map that collectCrashDetails fills and getFormattedReport reads;
     * ANDROID_BUILD_VERSION is read for the report header but no method in this class puts it.
     */
    private static final String ANDROID_BUILD_VERSION = "androidBuildVersion";
    private static final String CRASH_ID = "crashId";
    private static final String CRASH_LOG_FILENAME = "crashlog.amzcl";
    private static final String CRASH_TIME = "crashTime";
    /**
     * These hold the same strings as the action and extra literals that incrementActivityCounter
     * broadcasts with.
     */
    public static final String INTENT_ACTION_INCREMENT_ACTIVITY_COUNTER = "com.amazon.dcp.metrics.action.ACTIVITY_COUNTER";
    public static final String INTENT_EXTRA_ACTIVITY_COUNTER_PACKAGE = "com.amazon.dcp.metrics.ACTIVITY_COUNTER_PACKAGE";
    private static final boolean LOG_CONTENTS = false;
    private static final String PACKAGE_FILE_PATH = "packageFilePath";
    private static final String PACKAGE_NAME = "packageName";
    private static final String PACKAGE_VERSION_CODE = "packageVersionCode";
    private static final String PACKAGE_VERSION_NAME = "packageVersionName";
    /**
     * Matches either a dotted name ending in Exception or Error, or an "at ...(...)" frame line,
     * so the text of exception messages stays out of the crash id:
     * "java.lang.IllegalStateException: bad value 7" contributes only
     * "java.lang.IllegalStateException", and "at com.x.Foo.run(Foo.java:12)" is matched whole.
     */
    private static final String REGEX_STACK_TRACE_DATA = "([a-zA-Z0-9_.]+(Exception|Error))|(at\\s.*\\(.*\\))";
    private static final String STACK_TRACE = "stackTrace";
    private static final String STACK_TRACE_EXTENDED = "stackTraceExtended";
    private static final String THREAD_DUMP = "threadDump";
    static final String TAG = CrashDetectionHelper.class.getName();
    /**
     * Shared by every instance, so report sends run one at a time on one background thread rather
     * than on the thread that delivers the binder callback.
     */
    static final ExecutorService SINGLE_THREADED_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Default handler found when this helper was installed, possibly null; uncaughtException
     * forwards to it and tearDownCrashDetection restores it.
     */
    private Thread.UncaughtExceptionHandler mPreviousHandler;
    /**
     * Passed with each crash report to the metrics service; the one-argument setUpCrashDetection
     * sets it to the package name.
     */
    final String mDomain;
    private final Context mContext;

    private CrashDetectionHelper(Context context, String domain) {
        this.mDomain = domain;
        // The application context is preferred because this helper lives as long as it stays the
        // default handler; the given context is used only when getApplicationContext returns null.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Each collector catches its own exceptions, so a failing step only leaves its keys out of the
     * map. The crash id is computed last because it reads PACKAGE_NAME and STACK_TRACE, which the
     * earlier steps put.
     */
    private HashMap<String, String> collectCrashDetails(Throwable throwable) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        this.collectCrashTime(hashMap);
        this.collectPackageDetails(hashMap);
        this.collectDeviceDetails(hashMap);
        this.collectStackTrace(throwable, hashMap);
        this.collectThreadDump(hashMap);
        CrashDetectionHelper.collectCrashID(hashMap);
        return hashMap;
    }

    // The crash id is a hash of the package name and the exception and frame lines of the stack trace.
    private static void collectCrashID(HashMap<String, String> hashMap) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // If package details failed, the lookup gives null and StringBuilder appends "null",
            // so an id is still produced.
            stringBuilder.append(hashMap.get(PACKAGE_NAME));
            String stackTrace = hashMap.get(STACK_TRACE);
            if (stackTrace != null) {
                Pattern pattern = Pattern.compile(REGEX_STACK_TRACE_DATA);
                Matcher matcher = pattern.matcher(stackTrace);
                while (matcher.find()) {
                    stringBuilder.append(matcher.group());
                }
            }
            // BigInteger reads the 20 digest bytes as a signed value, and abs() makes it
            // non-negative before hex formatting. Leading zeros are dropped, so a digest that
            // starts with byte 0x0f gives a 39-digit id instead of 40.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(stringBuilder.toString().getBytes("UTF-8"));
            hashMap.put(CRASH_ID, new BigInteger(digest).abs().toString(16));
            return;
        }
        catch (Exception exception) {
            Log.e((String)TAG, (String)"Error while capturing crashId", (Throwable)exception);
            return;
        }
    }

    private void collectCrashTime(HashMap<String, String> hashMap) {
        try {
            // Date.toString uses the default format in the device's local time zone.
            hashMap.put(CRASH_TIME, new Date().toString());
            return;
        }
        catch (Exception exception) {
            Log.e((String)TAG, (String)"Error while capturing time details", (Throwable)exception);
            return;
        }
    }

    private void collectDeviceDetails(HashMap<String, String> hashMap) {
        try {
            DeviceDetailsCollector.collect(this.mContext, hashMap);
            return;
        }
        catch (Exception exception) {
            Log.e((String)TAG, (String)"Error while capturing device details", (Throwable)exception);
            return;
        }
    }

    private void collectPackageDetails(HashMap<String, String> hashMap) {
        try {
            // A failed lookup throws before any put, so all four package keys are left out
            // together. PACKAGE_FILE_PATH records the app's private files directory, not the
            // package archive path.
            PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
            hashMap.put(PACKAGE_FILE_PATH, this.mContext.getFilesDir().getAbsolutePath());
            hashMap.put(PACKAGE_NAME, packageInfo.packageName);
            hashMap.put(PACKAGE_VERSION_CODE, Integer.toString(packageInfo.versionCode));
            hashMap.put(PACKAGE_VERSION_NAME, packageInfo.versionName);
            return;
        }
        catch (Exception exception) {
            Log.e((String)TAG, (String)"Error while capturing package details", (Throwable)exception);
            return;
        }
    }

    /**
     * STACK_TRACE holds only the printout of the top throwable. STACK_TRACE_EXTENDED repeats it
     * and then adds a full printout of each cause in turn behind a marker line: for A caused by B
     * caused by C it is trace(A), marker, trace(B), marker, trace(C).
     */
    private void collectStackTrace(Throwable throwable, HashMap<String, String> hashMap) {
        try {
            Throwable nextCause;
            StringBuilder stringBuilder = new StringBuilder();
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter((Writer)stringWriter);
            throwable.printStackTrace(printWriter);
            stringBuilder.append(stringWriter.toString());
            hashMap.put(STACK_TRACE, stringBuilder.toString());
            Throwable cause = throwable.getCause();
            while (cause != null) {
                // Each cause gets its own fresh writers; the previous pair is closed before being
                // replaced.
                printWriter.close();
                stringWriter.close();
                StringWriter causeStringWriter = new StringWriter();
                PrintWriter causePrintWriter = new PrintWriter((Writer)causeStringWriter);
                stringBuilder.append("\nFull stack trace of next cause...\n");
                cause.printStackTrace(causePrintWriter);
                nextCause = cause.getCause();
                stringBuilder.append(causeStringWriter.toString());
                stringWriter = causeStringWriter;
                cause = nextCause;
                printWriter = causePrintWriter;
            }
            printWriter.close();
            stringWriter.close();
            hashMap.put(STACK_TRACE_EXTENDED, stringBuilder.toString());
            return;
        }
        catch (Exception exception) {
            Log.e((String)TAG, (String)"Error while capturing stack trace", (Throwable)exception);
            return;
        }
    }

    private void collectThreadDump(HashMap<String, String> hashMap) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Thread.getAllStackTraces takes a snapshot of the live threads, including the
            // crashing one, in no fixed order.
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                StackTraceElement[] stackTraceElements = entry.getValue();
                // Each thread renders as a header such as "Thread : 12/main", followed by isAlive,
                // isInterrupted and isDaemon lines and one "at" line per frame; a thread with no
                // name gets no "/name" part.
                stringBuilder.append("\n\tThread : " + thread.getId());
                if (thread.getName() != null && !thread.getName().isEmpty()) {
                    stringBuilder.append("/" + thread.getName());
                }
                stringBuilder.append("\n");
                stringBuilder.append("\tisAlive : " + thread.isAlive() + "\n");
                stringBuilder.append("\tisInterrupted : " + thread.isInterrupted() + "\n");
                stringBuilder.append("\tisDaemon : " + thread.isDaemon() + "\n");
                int n = 0;
                for (int i = stackTraceElements.length; n < i; ++n) {
                    stringBuilder.append("\t\tat " + stackTraceElements[n] + "\n");
                }
            }
            hashMap.put(THREAD_DUMP, stringBuilder.toString());
            return;
        }
        catch (Exception exception) {
            Log.e((String)TAG, (String)"Error while capturing thread dump", (Throwable)exception);
            return;
        }
    }

    /**
     * The header pulls six chosen keys, and any missing value prints as "null" through string
     * concatenation. After the header, every key is listed in sorted order as "key : value", so
     * the stack trace appears twice.
     */
    private String getFormattedReport(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("=== Crash Report ===\n\n");
        stringBuilder.append("Crash ID: " + map.get(CRASH_ID)).append("\n");
        stringBuilder.append("Crash Time: " + map.get(CRASH_TIME)).append("\n");
        stringBuilder.append("Package Name: " + map.get(PACKAGE_NAME)).append("\n");
        stringBuilder.append("Package Version: " + map.get(PACKAGE_VERSION_NAME)).append("\n");
        stringBuilder.append("Android Build Version: " + map.get(ANDROID_BUILD_VERSION)).append("\n");
        stringBuilder.append("Stack Trace: " + map.get(STACK_TRACE)).append("\n");
        stringBuilder.append("=== Complete details ===\n\n");
        ArrayList<String> arrayList = new ArrayList<String>(map.keySet());
        Collections.sort(arrayList);
        Iterator<String> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            stringBuilder.append(String.format("%s : %s\n", key, map.get(key)));
        }
        return stringBuilder.toString();
    }

    /**
     * Passing the permission string to sendBroadcast limits delivery to receivers that hold that
     * permission.
     */
    public static void incrementActivityCounter(Context context, String packageName) {
        Intent intent = BroadcastIntentFactory.createIntent("com.amazon.dcp.metrics.action.ACTIVITY_COUNTER");
        intent.putExtra("com.amazon.dcp.metrics.ACTIVITY_COUNTER_PACKAGE", packageName);
        context.sendBroadcast(intent, "com.amazon.dcp.metrics.permission.METRICS_PERMISSION");
    }

    /**
     * Records a throwable the app has already handled, using whichever helper is currently the
     * default handler. If no helper is installed it throws UnsupportedOperationException with the
     * throwable as its cause. Unlike uncaughtException, it does not forward to the previous
     * handler.
     */
    public static void reportCrash(Throwable throwable) {
        boolean helperInstalled = Thread.getDefaultUncaughtExceptionHandler() instanceof CrashDetectionHelper;
        if (!helperInstalled) {
            throw new UnsupportedOperationException("Crash detection helper was not set up", throwable);
        }
        ((CrashDetectionHelper)Thread.getDefaultUncaughtExceptionHandler()).saveCrash(throwable);
    }

    /**
     * Any exception raised while collecting or writing is logged and swallowed, so
     * uncaughtException still goes on to the previous handler.
     */
    private void saveCrash(Throwable throwable) {
        try {
            this.saveToFile(this.collectCrashDetails(throwable));
            return;
        }
        catch (Exception exception) {
            Log.e((String)TAG, (String)"Could not handle uncaught exception", (Throwable)exception);
            return;
        }
    }

    private void saveToFile(HashMap<String, String> map) {
        String report = this.getFormattedReport(map);
        if (report == null) return;
        if (report.length() == 0) return;
        String crashId = map.get(CRASH_ID);
        try {
            // getFileStreamPath resolves the same private-directory path that openFileOutput
            // writes to.
            Log.i((String)TAG, (String)String.format("Saving crash %s to file: %s", crashId, this.mContext.getFileStreamPath(CRASH_LOG_FILENAME).getAbsolutePath()));
            // MODE_PRIVATE truncates, so only the latest crash survives.
            // Locking on the class keeps concurrent crashes, from any helper instance, from
            // interleaving their bytes.
            synchronized (CrashDetectionHelper.class) {
                FileOutputStream fileOutputStream = this.mContext.openFileOutput(CRASH_LOG_FILENAME, Context.MODE_PRIVATE);
                try {
                    fileOutputStream.write(report.getBytes());
                }
                finally {
                    fileOutputStream.close();
                }
            }
            return;
        }
        catch (FileNotFoundException fileNotFoundException) {
            Log.e((String)TAG, (String)"Could not save crash report to file", (Throwable)fileNotFoundException);
            return;
        }
        catch (IOException iOException) {
            Log.e((String)TAG, (String)"Could not save crash report to file", (Throwable)iOException);
            return;
        }
    }

    /**
     * Returns false when there is no report file, or when no metrics service is found (the stale
     * file is then deleted). Otherwise it returns true, including when opening the file throws
     * IOException. True does not mean the report was accepted; acceptance is known only inside
     * sendCrash.
     */
    private boolean sendReportIfNeeded() {
        boolean bl = true;
        File file = this.mContext.getFileStreamPath(CRASH_LOG_FILENAME);
        if (!file.exists()) {
            return false;
        }
        try {
            MetricsServiceIntentFactory metricsServiceIntentFactory = MetricsServiceIntentFactory.findMetricsService(this.mContext);
            if (metricsServiceIntentFactory == null) {
                Log.i((String)TAG, (String)"No Amazon Central Service to send crash reports to. Aborting crash report.");
                if (this.deleteCrashReport()) return false;
                Log.e((String)TAG, (String)"Couldn't delete old crash log crashlog.amzcl");
                return false;
            }
            // The read-only descriptor goes across the binder so the service reads the file itself
            // rather than receiving its bytes.
            final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open((File)file, ParcelFileDescriptor.MODE_READ_ONLY);
            new BoundServiceCaller(this.mContext, metricsServiceIntentFactory.buildIntent(), Context.BIND_AUTO_CREATE){

                // The file is deleted only when the service returns true, so a rejected report
                // stays on disk and is offered again at the next set-up. The service is unbound
                // after a reply.
                final void sendCrash(IBinder iBinder) throws RemoteException {
                    String string = CrashDetectionHelper.TAG;
                    boolean accepted = IMetricsService.Stub.asInterface(iBinder).sendCrashReport(parcelFileDescriptor, CrashDetectionHelper.this.mDomain);
                    if (accepted) {
                        String string2 = CrashDetectionHelper.TAG;
                        if (!CrashDetectionHelper.this.deleteCrashReport()) {
                            Log.e((String)CrashDetectionHelper.TAG, (String)"Couldn't delete old crash log crashlog.amzcl");
                        }
                    } else {
                        String string3 = CrashDetectionHelper.TAG;
                    }
                    this.unbind();
                }

                @Override
                protected void useService(final IBinder iBinder) {
                    // The work is handed to the shared executor so that the binder call does not
                    // run on the callback thread.
                    CrashDetectionHelper.SINGLE_THREADED_EXECUTOR.execute(new Runnable(){

                        @Override
                        public void run() {
                            try {
                                sendCrash(iBinder);
                                return;
                            }
                            catch (RemoteException remoteException) {
                                // Only the message is logged; the report file is left in place.
                                Log.e((String)CrashDetectionHelper.TAG, (String)("Sending crash failed: " + remoteException.getMessage()));
                                return;
                            }
                        }
                    });
                }
            }.call();
        }
        catch (IOException iOException) {
            Log.e((String)TAG, (String)"Could not send crash report", (Throwable)iOException);
            return bl;
        }
        return bl;
    }

    public static CrashDetectionHelper setUpCrashDetection(Context context) {
        // A null context passes a null domain, and the two-argument overload then logs and returns
        // null.
        return CrashDetectionHelper.setUpCrashDetection(context, context == null ? null : context.getPackageName());
    }

    public static CrashDetectionHelper setUpCrashDetection(Context context, String domain) {
        CrashDetectionHelper crashDetectionHelper;
        if (context == null) {
            Log.e((String)TAG, (String)"Could not set up crash detection, context is null");
            crashDetectionHelper = null;
        } else {
            // The check is by type, so an existing helper is returned as it is: a second call with
            // another context or domain gets back the first helper with its original domain.
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashDetectionHelper)) {
                Log.i((String)TAG, (String)"Setting up crash detector.");
                CrashDetectionHelper newHelper = new CrashDetectionHelper(context, domain);
                // Captured before replacement so that crashes still reach the earlier handler.
                newHelper.mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(newHelper);
                // Runs after installation, so a crash that happens while the old report is being
                // sent is also recorded.
                if (newHelper.sendReportIfNeeded()) {
                    Log.i((String)TAG, (String)"Crash detected from previous execution, sending report...");
                }
                crashDetectionHelper = newHelper;
            } else {
                Log.i((String)TAG, (String)"Crash detector already set up.");
                crashDetectionHelper = (CrashDetectionHelper)Thread.getDefaultUncaughtExceptionHandler();
            }
        }
        return crashDetectionHelper;
    }

    final boolean deleteCrashReport() {
        // deleteFile returns false both when the file is absent and when it cannot be removed.
        return this.mContext.deleteFile(CRASH_LOG_FILENAME);
    }

    public final boolean hasCrashReport() {
        return this.mContext.getFileStreamPath(CRASH_LOG_FILENAME).exists();
    }

    public final void tearDownCrashDetection() {
        // Checks only that some CrashDetectionHelper is the default, not that it is this one; the
        // handler restored is always this instance's mPreviousHandler.
        boolean helperInstalled = Thread.getDefaultUncaughtExceptionHandler() instanceof CrashDetectionHelper;
        if (helperInstalled) {
            Log.i((String)TAG, (String)"Tearing down crash detector.");
            Thread.setDefaultUncaughtExceptionHandler(this.mPreviousHandler);
            return;
        }
        Log.i((String)TAG, (String)"Crash detector already torn down.");
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // The report is written before forwarding, because the previous handler may end the
        // process; with no previous handler, nothing more happens here.
        this.saveCrash(throwable);
        if (this.mPreviousHandler != null) {
            this.mPreviousHandler.uncaughtException(thread, throwable);
            return;
        }
    }

}
