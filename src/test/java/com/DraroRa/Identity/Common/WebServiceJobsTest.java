/*
 * Robolectric tests that drive the web-service caller against a local BackendServer started once
 * per class and record every callback in order. They also test the batch-credential parser, the
 * credential serializer, Cookie and XMLSoftwareVersions directly. The server answers with JSON
 * describing what it received, so the assertions read the method, query, body, gzip flag and token
 * back from the response body.
 */
package com.DraroRa.Identity.Common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import backend.BackendServer;

import com.DraroRa.Authentication.AmazonWebserviceCaller;
import com.DraroRa.Authentication.BatchCredentialsParser;
import com.DraroRa.Authentication.Cookie;
import com.DraroRa.Authentication.CredentialMapSerializer;
import com.DraroRa.Authentication.IAmazonWebServiceCallback;
import com.DraroRa.Authentication.IAmazonWebserviceCallListener;
import com.DraroRa.Authentication.ITokenAuthProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The com.DraroRa jobs: web-service calls against the backend stand-in, and the credential and XML helpers. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceJobsTest {
    /**
     * Shared by all tests: started in startServer before any test runs and stopped in stopServer
     * after the last.
     */
    private static BackendServer server;
    /**
     * The base URL plus /webservice; tests append a query or a path to it.
     */
    private static String URL;
    /**
     * Always supplies tok-1, which the signed request expects to see echoed back as its token.
     */
    private final ITokenAuthProvider tokens = () -> "tok-1";

    /** Records what reaches the callback. */
    static final class Recorder implements IAmazonWebServiceCallback, IAmazonWebserviceCallListener {
        /**
         * Order matters, because tests compare the whole list as a string, such as [headers 200,
         * complete].
         */
        final List<String> events = new ArrayList<String>();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        WebResponseHeaders headers;
        String progress;

        @Override public void onHeadersReceived(WebResponseHeaders h) { headers = h; events.add("headers " + h.getStatusCode()); }
        /**
         * Writes only the first length bytes of each chunk, so stale bytes past length in a reused
         * buffer add nothing.
         */
        @Override public void onBodyChunkReceived(byte[] data, int length) { body.write(data, 0, length); }
        /**
         * Only the last report is kept, so a test sees the final read/total pair.
         */
        @Override public void onProgress(long read, long total) { progress = read + "/" + total; }
        @Override public void onRequestComplete() { events.add("complete"); }
        @Override public void onNetworkError() { events.add("network error"); }
        @Override public void onResponseComplete(Object parsed) { events.add("parsed " + parsed); }
        @Override public void onAuthenticationFailed() { events.add("authentication failed"); }

        JSONObject json() throws Exception {
            return new JSONObject(new String(body.toByteArray(), UTF_8));
        }
    }

    /** Collects the body as text. */
    static final class TextParser extends WebResponseParser<String> {
        private final ByteArrayOutputStream text = new ByteArrayOutputStream();

        @Override protected void parseBodyChunkImpl(byte[] data, long length) { text.write(data, 0, (int) length); }
        /**
         * The collected text becomes the parsed result, which the listener records as "parsed "
         * followed by the text.
         */
        @Override protected String endParseImpl() { return new String(text.toByteArray(), UTF_8); }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start(0);
        URL = server.base() + "/webservice";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void getReachesTheCallback() throws Exception {
        Recorder recorder = new Recorder();
        new AmazonWebserviceCaller(tokens).createCall(new WebRequest(URL + "?item=card", HttpVerb.HttpVerbGet), recorder).call();
        assertEquals("[headers 200, complete]", recorder.events.toString());
        assertTrue(recorder.headers.getValue("content-type").startsWith("application/json"));
        JSONObject answer = recorder.json();
        assertEquals("GET", answer.getString("method"));
        assertEquals("card", answer.getJSONObject("query").getString("item"));
        assertFalse(answer.getString("requestId").isEmpty());
        // The request did not ask for authentication, so the echoed answer has no token field.
        assertFalse("not signed unless required", answer.has("token"));
        int size = recorder.body.size();
        // The final progress report gives the whole body as both read and total, for example
        // "120/120" for a 120-byte body.
        assertEquals(size + "/" + size, recorder.progress);
    }

    @Test
    public void postIsCompressedAndSigned() throws Exception {
        WebRequest request = new WebRequest(URL, HttpVerb.HttpVerbPost);
        // 14 is the byte length of "hello surprise" in UTF-8, so the whole string is sent.
        request.setBody("hello surprise".getBytes(UTF_8), 14);
        request.setCompressionRequired(true);
        request.setAuthenticationRequired(true);
        Recorder recorder = new Recorder();
        new AmazonWebserviceCaller(tokens).createCall(request, recorder).call();
        assertEquals("[headers 200, complete]", recorder.events.toString());
        JSONObject answer = recorder.json();
        // The answer reports that the body arrived gzip-compressed and, once decompressed,
        // unchanged.
        assertTrue(answer.getBoolean("gzip"));
        assertEquals("hello surprise", answer.getString("body"));
        assertEquals("tok-1", answer.getString("token"));
    }

    @Test
    public void parserAndListenerGetTheOutcome() {
        WebRequest request = new WebRequest(URL + "?a=1", HttpVerb.HttpVerbPost);
        request.setBody("x".getBytes(UTF_8), 1);
        request.setAuthenticationRequired(true);
        Recorder listener = new Recorder();
        com.DraroRa.Authentication.AmazonWebserviceCall call = new AmazonWebserviceCaller(tokens).createCall(request, new TextParser(), listener);
        // The extra stream's two bytes follow the one-byte body, so the server receives xyz.
        call.setExtraBodyStream(new ByteArrayInputStream("yz".getBytes(UTF_8)), 2);
        call.call();
        // TextParser hands back the raw JSON text, so the single event starts with "parsed {" and
        // contains the echoed body.
        assertTrue(listener.events.toString(), listener.events.get(0).startsWith("parsed {") && listener.events.get(0).contains("\"body\":\"xyz\""));
        // Unsigned (no token provider): the stand-in answers 401 and the listener hears of it.
        Recorder refused = new Recorder();
        WebRequest unsigned = new WebRequest(URL, HttpVerb.HttpVerbPost);
        unsigned.setAuthenticationRequired(true);
        // The cast selects the constructor overload that takes an ITokenAuthProvider.
        new AmazonWebserviceCaller((ITokenAuthProvider) null).createCall(unsigned, new TextParser(), refused).call();
        assertEquals("[authentication failed]", refused.events.toString());
    }

    @Test
    public void networkErrorsReachTheCallback() {
        Recorder closedPort = new Recorder();
        // Nothing is expected to listen on port 1, so the connection fails and only onNetworkError
        // fires, with no headers.
        new AmazonWebserviceCaller(tokens).createCall(new WebRequest("http://localhost:1/x?q=1", HttpVerb.HttpVerbGet), closedPort).call();
        assertEquals("[network error]", closedPort.events.toString());
        Recorder delete = new Recorder();
        // A DELETE also ends in a network error rather than an HTTP response.
        new AmazonWebserviceCaller(tokens).createCall(new WebRequest(URL, HttpVerb.HttpVerbDelete), delete).call();
        assertEquals("[network error]", delete.events.toString());
        Recorder notFound = new Recorder();
        new AmazonWebserviceCaller(tokens).createCall(new WebRequest(URL + "/none", HttpVerb.HttpVerbGet), notFound).call();
        // An HTTP 404 is not a network error: the headers and complete events arrive, and the
        // error body is still delivered.
        assertEquals("error body read", "[headers 404, complete]", notFound.events.toString());
        assertTrue(new String(notFound.body.toByteArray(), UTF_8).startsWith("Not found"));
    }

    @Test
    public void parsesBatchCredentialsAndSerializesThem() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
                "<credentials><device deviceType='A1'><key> k1 </key><cert>c1</cert></device>"
                + "<device deviceType='B2'><key refDeviceType='A1'/></device><other><key>x</key></other></credentials>")
                .getBytes(UTF_8)));
        // The result maps each device's deviceType to its child elements by tag name and text, so
        // A1 gives {key=k1, cert=c1}.
        Map<String, Map<String, String>> map = BatchCredentialsParser.parseBatchCredentialsResponse(doc.getDocumentElement());
        assertEquals("other elements skipped", 2, map.size());
        assertEquals("c1", map.get("A1").get("cert"));
        // B2's key has refDeviceType A1, so it takes A1's trimmed key, k1.
        assertEquals("text trimmed, reference resolved", "k1", map.get("B2").get("key"));
        assertTrue(BatchCredentialsParser.parseBatchCredentialsResponse(null).isEmpty());

        String json = CredentialMapSerializer.toJSONString(map);
        // Round trip: serializing to JSON and parsing it back gives an equal nested map.
        assertEquals(map, CredentialMapSerializer.toMap(json));
        assertNull(CredentialMapSerializer.toJSONString(Collections.<String, Map<String, String>>emptyMap()));
        assertNull(CredentialMapSerializer.toMap(null));
        // An empty map serializes to null and null parses to null, but malformed JSON parses to an
        // empty map.
        assertTrue(CredentialMapSerializer.toMap("{not json").isEmpty());
    }

    @Test
    public void cookieRefusesEmptyValues() {
        Cookie cookie = new Cookie();
        assertFalse(cookie.isValid());
        assertTrue(cookie.setUrl("www.example.com"));
        // An empty value is refused with false and leaves the cookie invalid.
        assertFalse(cookie.setValue(""));
        assertFalse(cookie.isValid());
        assertTrue(cookie.setValue("session=1"));
        // setUrl(null) returns false and keeps the earlier URL, as the last assertion shows.
        assertFalse(cookie.setUrl(null));
        assertTrue(cookie.isValid());
        assertEquals("www.example.com", cookie.getUrl());
    }

    @Test
    public void appendsSoftwareVersions() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("request");
        doc.appendChild(root);
        new XMLSoftwareVersions(new SoftwareVersions()).appendTo(root);
        new XMLSoftwareVersions(null).appendTo(root);
        // An empty SoftwareVersions and a null one both append nothing.
        assertEquals(0, root.getChildNodes().getLength());
        SoftwareVersions versions = new SoftwareVersions();
        versions.addVersion("app", "1.2");
        versions.addVersion("os", "35");
        new XMLSoftwareVersions(versions).appendTo(root);
        Element list = (Element) root.getFirstChild();
        assertEquals("softwareVersions", list.getTagName());
        // A single softwareVersions element holds one child per version, in insertion order, each
        // with name and value attributes.
        assertEquals(2, list.getChildNodes().getLength());
        Element second = (Element) list.getChildNodes().item(1);
        assertEquals("os=35", second.getAttribute("name") + "=" + second.getAttribute("value"));
    }
}
