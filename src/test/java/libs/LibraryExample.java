/*
 * Prints one result from each library package in a single test. Connection options, the clock, a
 * formatted error and a URL handler's proxy need no setup. A web service call then goes to a local
 * backend server, and the device-framework packages run last, after DeviceServices.register has
 * set up their services. The device part depends on order: register precedes any service lookup,
 * pump follows the metrics call so the counter is delivered before it is read, and blocking calls
 * such as queueing a message or processing updates go through offMainThread.
 */
package libs;

import static java.nio.charset.StandardCharsets.UTF_8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import backend.BackendServer;

import app.connection.ConnectionOptionsBuilder;
import app.connection.Purpose;

import com.DraroRa.Authentication.AmazonWebserviceCaller;
import com.DraroRa.Authentication.IAmazonWebServiceCallback;
import com.DraroRa.Identity.Common.HttpVerb;
import com.DraroRa.Identity.Common.WebRequest;
import com.DraroRa.Identity.Common.WebResponseHeaders;
import com.amazon.android.webkit.AmazonUrlRequestHandler;
import com.amazon.android.webkit.ProxyInfo;
import com.amazon.common.errors.FormattedError;
import com.amazon.dcp.common.ThirdPartyDeviceUtils;
import com.amazon.dcp.framework.StringUtils;
import com.amazon.dcp.messaging.MessagingHelper;
import com.amazon.dcp.metrics.IntentBasedMetricsCollector;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsService;
import com.amazon.dcp.metrics.MetricsServiceIntentFactory;
import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.dcp.settings.TestSettingsCache;
import com.amazon.dcp.sso.IAmazonAccountProperty;
import com.amazon.dcp.sso.IAmazonAccountProperty$Stub;
import com.amazon.dcp.sso.IAmazonAccountPropertyResponse;
import com.common.util.Clock;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundled library packages at work: one job of each, on input made here, printed; the com.amazon.dcp
 * packages run against the device-service stand-ins of stubs/ (registered by DeviceServices).
 * `mvn -q test -Dtest=LibraryExample` (left out of the default test run, like AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // The options are built once and printed straight away, so the builder's single use never
        // comes into play.
        System.out.println("app.connection: " + new ConnectionOptionsBuilder().setDedicated(true)
                .setPurpose(new Purpose("sync")).build());
        System.out.println("com.common.util.Clock: " + Clock.currentTimeMillis());
        // The trailing exception becomes the cause and is left out of the printed text.
        System.out.println("com.amazon.common.errors: "
                + new FormattedError("example", "E1", "file", "a.txt", new IllegalStateException("x")));
        AmazonUrlRequestHandler handler = new AmazonUrlRequestHandler() {
            @Override public Map<String, String> getExtraHeaders() { return Collections.singletonMap("x-app", "surprise"); }
            @Override public String getUserAgent(String url) { return "Surprise/1"; }
            @Override public ProxyInfo getHttpProxy(String method, String url, Map<String, String> headers) {
                return new ProxyInfo("proxy.local", 3128);
            }
        };
        // The one-argument call reaches the three-argument override, which here returns the same
        // proxy for any URL.
        ProxyInfo proxy = handler.getHttpProxy("http://example.com/");
        System.out.println("com.amazon.android.webkit: proxy " + proxy.getHost() + ":" + proxy.getPort());
        webServiceCall();
        deviceLibraries();
    }

    /** The com.amazon.dcp packages, against the device-service stand-ins (stubs/). */
    private static void deviceLibraries() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Must come before the metrics, messaging and OTA calls below, which look up the services
        // it registers.
        DeviceServices.register(app);
        System.out.println("com.amazon.dcp.common: device serial " + ThirdPartyDeviceUtils.getSerialNumber(app));
        System.out.println("com.amazon.dcp.framework: " + StringUtils.join(", ", new String[] {"a", "b"}));
        // The cache holds the string "true", which the setting parses when read, overriding its
        // false default.
        TestSettingsCache.setValue(SettingsNamespace.AppLocal, "example.enabled", "true");
        System.out.println("com.amazon.dcp.settings: example.enabled="
                + new SettingBoolean(SettingsNamespace.AppLocal, "example.enabled", false).getValue());
        // Given the stub itself, asInterface returns that same object, so the call below runs
        // locally with no binder transaction.
        IAmazonAccountProperty account = IAmazonAccountProperty$Stub.asInterface(new IAmazonAccountProperty$Stub() {
            @Override public String getDeviceEmail() { return "device@example.com"; }
            @Override public String getDeviceName() { return "Example tablet"; }
            @Override public void setDeviceEmail(String email) { }
            @Override public void setDeviceName(String name, IAmazonAccountPropertyResponse callback) { }
            @Override public void setProperty(IAmazonAccountPropertyResponse callback, String name, String value,
                    String email, String token) { }
        });
        System.out.println("com.amazon.dcp.sso: device name " + account.getDeviceName());
        MetricIdentifier opened = new MetricIdentifier(MetricIdentifier.Level.INFO, "example", "ui", "open");
        // The collector sends the increment as a started-service intent to the service the factory
        // finds, and nothing counts it until pump delivers that intent.
        new IntentBasedMetricsCollector(app, MetricsServiceIntentFactory.findMetricsService(app))
                .incrementMetricCounter(opened, "clicks");
        DeviceServices.pump(app);
        System.out.println("com.amazon.dcp.metrics: clicks counted by the metrics service: "
                + MetricsService.count("INCREMENT_COUNTER " + opened + " clicks"));
        // queueMessage refuses the main thread, so it runs off it; the printed value is the id the
        // messaging service returned.
        System.out.println("com.amazon.dcp.messaging: queued as " + DeviceServices.offMainThread(app,
                () -> MessagingHelper.queueMessage(app, "V1.example.hello", "<todo/>".getBytes(UTF_8))));
        OTAController ota = new OTAController(app);
        try {
            // Adds the controller permission to this app's requested permissions before any OTA
            // call is made.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                    new String[] {"com.amazon.dcp.ota.permission.CONTROLLER"};
            // One update goes through processUpdates, which returns a manifest string; the
            // inventory read afterwards is trimmed before printing.
            String manifest = DeviceServices.offMainThread(app, () -> ota.processUpdates(
                    new Update("com.example.game", 2, "2.0", 1, "http://localhost/game.apk", false)));
            System.out.println("com.amazon.dcp.ota + provider: " + manifest + " holds "
                    + DeviceServices.offMainThread(app, () -> ota.getInventory()).trim());
        } finally {
            // In finally, so the controller is closed even when an OTA call throws.
            ota.close();
        }
    }

    /** A signed, gzip-compressed POST to the backend stand-in, which answers with what it received. */
    private static void webServiceCall() throws Exception {
        // base() supplies the address the started server listens on, and the request adds a path
        // and a query to it.
        BackendServer server = new BackendServer().start(0);
        try {
            WebRequest request = new WebRequest(server.base() + "/webservice?from=example", HttpVerb.HttpVerbPost);
            // The length argument, 5, matches the five UTF-8 bytes of "hello".
            request.setBody("hello".getBytes(UTF_8), 5);
            request.setCompressionRequired(true);
            request.setAuthenticationRequired(true);
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The lambda is the token supplier the caller draws on for the authentication the
            // request asks for.
            new AmazonWebserviceCaller(() -> "example-token").createCall(request, new IAmazonWebServiceCallback() {
                @Override public void onHeadersReceived(WebResponseHeaders headers) {
                    System.out.println("com.DraroRa: status " + headers.getStatusCode());
                }
                // The body may arrive in several chunks, so each one is appended, and the whole is
                // printed only when the request completes.
                @Override public void onBodyChunkReceived(byte[] data, int length) { body.write(data, 0, length); }
                @Override public void onProgress(long read, long total) { }
                @Override public void onRequestComplete() { System.out.println("com.DraroRa: " + body.toString()); }
                @Override public void onNetworkError() { System.out.println("com.DraroRa: network error"); }
            }).call();
        } finally {
            // In finally, so the server stops even when the call fails.
            server.stop();
        }
    }
}
