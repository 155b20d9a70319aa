package libs;

import static java.nio.charset.StandardCharsets.UTF_8;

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
import com.common.util.Clock;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundled library packages at work: one job of each, on input made here, printed.
 * `mvn -q test -Dtest=LibraryExample` (left out of the default test run, like AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        System.out.println("app.connection: " + new ConnectionOptionsBuilder().setDedicated(true)
                .setPurpose(new Purpose("sync")).build());
        System.out.println("com.common.util.Clock: " + Clock.currentTimeMillis());
        System.out.println("com.amazon.common.errors: "
                + new FormattedError("example", "E1", "file", "a.txt", new IllegalStateException("x")));
        AmazonUrlRequestHandler handler = new AmazonUrlRequestHandler() {
            @Override public Map<String, String> getExtraHeaders() { return Collections.singletonMap("x-app", "surprise"); }
            @Override public String getUserAgent(String url) { return "Surprise/1"; }
            @Override public ProxyInfo getHttpProxy(String method, String url, Map<String, String> headers) {
                return new ProxyInfo("proxy.local", 3128);
            }
        };
        ProxyInfo proxy = handler.getHttpProxy("http://example.com/");
        System.out.println("com.amazon.android.webkit: proxy " + proxy.getHost() + ":" + proxy.getPort());
        webServiceCall();
    }

    /** A signed, gzip-compressed POST to the backend stand-in, which answers with what it received. */
    private static void webServiceCall() throws Exception {
        BackendServer server = new BackendServer().start(0);
        try {
            WebRequest request = new WebRequest(server.base() + "/webservice?from=example", HttpVerb.HttpVerbPost);
            request.setBody("hello".getBytes(UTF_8), 5);
            request.setCompressionRequired(true);
            request.setAuthenticationRequired(true);
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            new AmazonWebserviceCaller(() -> "example-token").createCall(request, new IAmazonWebServiceCallback() {
                @Override public void onHeadersReceived(WebResponseHeaders headers) {
                    System.out.println("com.DraroRa: status " + headers.getStatusCode());
                }
                @Override public void onBodyChunkReceived(byte[] data, int length) { body.write(data, 0, length); }
                @Override public void onProgress(long read, long total) { }
                @Override public void onRequestComplete() { System.out.println("com.DraroRa: " + body.toString()); }
                @Override public void onNetworkError() { System.out.println("com.DraroRa: network error"); }
            }).call();
        } finally {
            server.stop();
        }
    }
}
