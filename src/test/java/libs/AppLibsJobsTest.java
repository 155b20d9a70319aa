/*
 * Exercises the connection options builder, purpose and identifier value types, redaction, error
 * wrapping and formatting, the clock, and a URL request handler, each through its public calls
 * checked with JUnit assertions. No state is shared between tests, since each one builds its own
 * objects. Call order matters only inside the builder tests, where a build call uses up the
 * builder so that every later call must throw.
 */
package libs;

import static org.junit.Assert.*;

import app.auth.DirectedId;
import app.connection.CompressionOption;
import app.connection.ConnectionOptions;
import app.connection.ConnectionOptionsBuilder;
import app.connection.Purpose;
import app.errors.AppException;
import app.errors.ServiceException;
import app.model.Redactable;

import com.amazon.android.webkit.AmazonUrlRequestHandler;
import com.amazon.android.webkit.ProxyInfo;
import com.amazon.common.errors.FormattedError;
import com.common.exception.WrappedException;
import com.common.util.Clock;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** The jobs of app.*, com.common, com.amazon.common.errors and com.amazon.android.webkit. */
public class AppLibsJobsTest {

    @Test
    public void buildsConnectionOptionsOnce() {
        // Each setter returns the same builder. A dedicated connection is paired here with a named
        // purpose, and the next test shows that the same flag without a purpose is refused.
        ConnectionOptionsBuilder builder = new ConnectionOptionsBuilder().setDedicated(true)
                .setPurpose(new Purpose("sync")).setCompressionOption(CompressionOption.REQUIRED);
        ConnectionOptions options = builder.build();
        assertTrue(options.isDedicated());
        assertEquals("sync", options.getPurpose().getName());
        assertEquals(CompressionOption.REQUIRED, options.getCompressionOption());
        // Only the prefix of toString is pinned, so this check holds while priority stays at its
        // normal default, whatever fields follow it.
        assertTrue(options.toString().startsWith("{ CompressionOption: REQUIRED, Priority: PRIORITY_NORMAL"));
        // A builder yields one instance: a second build and any setter afterwards both throw
        // IllegalStateException.
        try {
            builder.build();
            fail("second build");
        } catch (IllegalStateException expected) {
        }
        try {
            builder.setLowLatency(true);
            fail("set after build");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void refusesDedicatedRegularAndKeepsReadyMadeOptions() {
        // With no purpose set, build refuses the dedicated flag with IllegalArgumentException.
        ConnectionOptionsBuilder builder = new ConnectionOptionsBuilder().setDedicated(true);
        try {
            builder.build();
            fail("dedicated regular");
        } catch (IllegalArgumentException expected) {
        }
        // The refused build still marks the builder as used, so a setter afterwards throws
        // IllegalStateException rather than allowing a retry.
        try {
            builder.setPurpose(new Purpose("other"));
            fail("builder used up by the refused build");
        } catch (IllegalStateException expected) {
        }
        assertTrue(ConnectionOptions.DEFAULT.isRequestResponseOnly() && ConnectionOptions.DEFAULT.isClearText());
        // The two low-latency constants are separate fields but compare equal and hash alike, so
        // equality is by value, not identity.
        assertEquals(ConnectionOptions.LOW_LATENCY, ConnectionOptions.LOW_LATENCY_ALT);
        assertEquals(ConnectionOptions.LOW_LATENCY.hashCode(), ConnectionOptions.LOW_LATENCY_ALT.hashCode());
        assertNotEquals(ConnectionOptions.DEFAULT, ConnectionOptions.LOW_LATENCY);
        // The setters accept a null purpose and a null keep-alive, and two such builds must hash
        // the same, so hashCode copes with null fields.
        ConnectionOptions noPurpose = new ConnectionOptionsBuilder().setPurpose(null).setKeepAlive(null).build();
        assertEquals(noPurpose.hashCode(), new ConnectionOptionsBuilder().setPurpose(null).setKeepAlive(null).build().hashCode());
    }

    @Test
    public void purposeIdentifierRedactionAndErrors() {
        // Purpose equality compares names case-sensitively: REGULAR matches "Regular" but not
        // "regular".
        assertEquals(Purpose.REGULAR, new Purpose("Regular"));
        assertNotEquals(Purpose.REGULAR, new Purpose("regular"));
        // Null, empty and whitespace-only names are all refused with IllegalArgumentException.
        for (String blank : new String[] {null, "", "  "}) {
            try {
                new Purpose(blank);
                fail("blank purpose " + blank);
            } catch (IllegalArgumentException expected) {
            }
        }
        // EMPTY holds a null value, and the no-argument constructor throws instead of producing
        // another empty id.
        assertNull(DirectedId.EMPTY.getValue());
        try {
            new DirectedId();
            fail("empty constructor");
        } catch (UnsupportedOperationException expected) {
        }
        Redactable urn = new Redactable() {
            @Override public String getRedacted() { return "urn:***"; }
            @Override public String toString() { return "urn:user:42"; }
        };
        // redact returns getRedacted, never toString, and passes null through as null.
        assertEquals("urn:***", Redactable.redact(urn));
        assertNull(Redactable.redact(null));
        Exception cause = new java.io.IOException("down");
        // ServiceException is assignable to AppException and keeps the cause it was given.
        AppException error = new ServiceException("service failed", cause);
        assertSame(cause, error.getCause());
        assertSame(cause, new WrappedException(cause).getCause());
        // The wrapper's message includes the text of the cause's message.
        assertTrue(new WrappedException(cause).getMessage().contains("down"));
    }

    @Test
    public void clockGivesSystemTime() {
        long before = System.currentTimeMillis();
        long now = Clock.currentTimeMillis();
        // Bracketing the call with two system readings shows that Clock reports the system time
        // with no offset.
        assertTrue(now >= before && now <= System.currentTimeMillis());
    }

    @Test
    public void formatsErrorsAndKeepsTheCause() {
        Exception cause = new IllegalStateException("bad");
        // The output is owner, then code, then "key: value" pairs joined by commas. A trailing
        // Throwable is taken as the cause and is not printed.
        assertEquals("owner - code; x: 1, y: 2", FormattedError.format("owner", "code", "x", 1, "y", 2, cause));
        // A null owner or code prints as <null>, and an odd number of extras leaves the last key
        // printed without a value.
        assertEquals("<null> - <null>; x: 1, y", FormattedError.format(null, null, "x", 1, "y"));
        FormattedError error = new FormattedError("net", "E42", "x", 1, "y", 2, cause);
        assertEquals("net - E42; x: 1, y: 2", error.toString());
        assertSame(cause, error.getCause());
        // Without a Throwable the cause stays null, and a Throwable given last is kept as the
        // cause.
        assertNull(new FormattedError("net", "E1").getCause());
        assertSame(cause, new FormattedError("net", "E2", cause).getCause());
    }

    @Test
    public void urlRequestHandlerHandsOnHeadersAgentAndProxy() {
        AmazonUrlRequestHandler handler = new AmazonUrlRequestHandler() {
            @Override public Map<String, String> getExtraHeaders() { return Collections.singletonMap("x-app", "surprise"); }
            @Override public String getUserAgent(String url) { return "Surprise/1 " + url; }
            @Override public ProxyInfo getHttpProxy(String method, String url, Map<String, String> headers) {
                // Returns a proxy only for a null method, null headers and an http URL, which pins
                // down what the one-argument overload passes on.
                return method == null && headers == null && url.startsWith("http://") ? new ProxyInfo("proxy.local", 3128) : null;
            }
        };
        assertEquals("surprise", handler.getExtraHeaders().get("x-app"));
        assertEquals("Surprise/1 http://a", handler.getUserAgent("http://a"));
        // The one-argument overload reaches this override with a null method and null headers, so
        // the http URL gets the proxy and the https URL gets null.
        ProxyInfo proxy = handler.getHttpProxy("http://a/page");
        assertEquals("proxy.local:3128", proxy.getHost() + ":" + proxy.getPort());
        assertNull(handler.getHttpProxy("https://a/page"));
    }
}
