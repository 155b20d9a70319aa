package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.DynamicConfiguration;
import com.DraroRa.Identity.Common.GZIPCompressionHelper;
import com.DraroRa.Identity.Common.HttpVerb;
import com.DraroRa.Identity.Common.Log;
import com.DraroRa.Identity.Common.LogType;
import com.DraroRa.Identity.Common.WebRequest;
import com.DraroRa.Identity.Common.WebResponseHeaders;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Concrete implementation of an {@link IAmazonWebserviceCall}.
 * Provides an implementation of {@link IAmazonWebserviceCall#call() AmazonWebserviceCall.call()}
 * and encapsulates the relationship between the request, callback, and authentication handler.
 * {@link IAmazonWebserviceCall#call() AmazonWebserviceCall.call()} starts the I/O - high level
 * responsibilites include:
 * <ul>
 * <li>Sending the request.</li>
 * <li>Sending the request headers.</li>
 * <li>Sending the request body.</li>
 * <li>Receiving the response code.</li>
 * <li>Alerting the callback to header receipt.</li>
 * <li>Receiving the response body.</li>
 * <li>Alerting the callback, chunk-by-chunk, to response body receipt.</li>
 * <li>Alerting the callback to completion or failure.</li>
 * </ul>
 */
public class AmazonWebserviceCall implements IAmazonWebserviceCall {
    //*************************************************************************
    /** A class-scoped accumulator of instances of this class. Used to differentiate logged messages. **/
    static final AtomicInteger instanceCount = new AtomicInteger(0);

    /** A prefix to be appended to log messages to differentiate messages from separate instances of this class. **/
    final String logPrefix = String.format("AmazonWebserviceCall [%d]: ", instanceCount.addAndGet(1));

    //*************************************************************************
    /** A callback object implementing {@link IAmazonWebServiceCallback}. **/
    IAmazonWebServiceCallback callback = null;

    /** A possible {@link HostnameVerifier} object for SSL handshakes. **/
    HostnameVerifier hostnameVerifier = null;

    /** A possible {@link SSLSocketFactory} object for SSL handshakes. **/
    SSLSocketFactory sslSocketFactory = null;

    /** A {@link WebRequest} object, describing the web request being made. **/
    WebRequest request = null;

    /** Signs requests that require authentication. **/
    RequestSigner signer = null;

    //*************************************************************************
    /**
     * A possible {@link InputStream} of extra data to attach to the request body sent.
     * @see #setExtraBodyStream(InputStream, int) setExtraBodyStream
     */
    InputStream extraBodyStream = null;

    /**
     * The length (number of bytes) of {@link #extraBodyStream} added to the request body length
     * when the request body is written.
     * <p>
     * Set with {@link #setExtraBodyStream(InputStream, int) setExtraBodyStream}; only positive values are added.
     * </p>
     */
    int extraBodyLength = -1;

    //*************************************************************************
    public AmazonWebserviceCall(WebRequest request, IAmazonWebServiceCallback callback, RequestSigner signer) {
        // A null signer is accepted; call() then logs an error for requests that require
        // authentication and sends them unsigned.
        this.request = request;
        this.signer = signer;
        this.callback = callback;
    }

    //*************************************************************************
    /**
     * Reads a timeout in seconds from the configuration (default 30) and returns it in milliseconds.
     **/
    private static int getTimeoutMillis(String param) {
        // The configured value is in seconds and defaults to 30. For example, 30 becomes 30000 ms.
        int value = DynamicConfiguration.getInt(param, 30);
        return (int) TimeUnit.MILLISECONDS.convert(value, TimeUnit.SECONDS);
    }

    //*************************************************************************
    /**
     * Get base URL to use for logging, with the query string stripped off.
     **/
    private String getBaseUrl() {
        return request.getUrl().replace(request.getQueryString(), "");
    }

    //*************************************************************************
    /**
     * Logs the message and the stack trace of an exception.
     **/
    private void logException(Exception e) {
        // Each stack frame is logged as its own error line. Every line carries logPrefix, so lines
        // from calls running at the same time can be told apart.
        Log.error(logPrefix + e.getMessage());

        for ( StackTraceElement element : e.getStackTrace() ) {
            Log.error(logPrefix + "Log Exception: " + element.toString());
        }
    }

    //*************************************************************************
    /**
     * Sends a request to the specified endpoint and passes the response headers to the callback.
     * <p>
     * @param connection An {@link HttpURLConnection} object on which to conduct the I/O.
     * @throws IOException
     */
    private void sendRequest(HttpURLConnection connection)
        throws IOException
    {
        // The verb is read once. It decides both the HTTP method and whether a body is written.
        final HttpVerb requestVerb = request.getVerb();

        // Set the type of the request.
        if (requestVerb == HttpVerb.HttpVerbGet) {
            connection.setRequestMethod("GET");
        } else if (requestVerb == HttpVerb.HttpVerbPost) {
            connection.setRequestMethod("POST");
            // doOutput must be true before getOutputStream() is used in writeRequestBody. GET
            // leaves it false.
            connection.setDoOutput(true);
        } else if (requestVerb == HttpVerb.HttpVerbPut) {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
        } else {
            // call() catches this and reports it to the callback as a network error.
            throw new UnsupportedOperationException();
        }

        // If this is SSL, it may need HTTPS-specific field and behavior updates
        if (connection instanceof HttpsURLConnection) {
            // Each override is applied only when it was set. Otherwise the connection keeps its
            // own default.
            HttpsURLConnection secureConnection = (HttpsURLConnection)connection;
            if (this.hostnameVerifier != null) {
                secureConnection.setHostnameVerifier(this.hostnameVerifier);
            }
            if (this.sslSocketFactory != null) {
                secureConnection.setSSLSocketFactory(this.sslSocketFactory);
            }
        }

        // Set the request headers.
        for (int i = 0; i < request.getNumHeaders(); i++) {
            // Headers must be set before the body is written or the response code is read, because
            // HttpURLConnection rejects request properties once connected. Headers added in call()
            // by compression and signing are included here.
            connection.setRequestProperty(request.getHeaderName(i), request.getHeaderValue(i));
        }

        // Write the body, if this is a PUT or POST request.
        if (requestVerb == HttpVerb.HttpVerbPost || requestVerb == HttpVerb.HttpVerbPut) {
            // Writing the body opens the connection, so the method, TLS settings and headers must
            // all be set above this point.
            writeRequestBody(connection);
            Log.info(logPrefix + "Finished write body.");
        }

        Log.info(logPrefix + "Starting get response code");

        // Get the response code.
        final int responseCode = connection.getResponseCode();

        Log.info(logPrefix + "Received response: " + responseCode);

        // HttpURLConnection returns -1 when the response is not valid HTTP.
        if (responseCode == -1) {
            // Unable to get valid response code.
            throw new IOException("Invalid response code");
        }

        // Get the response header interface.
        WebResponseHeaders responseHeaders = new WebResponseHeaders();
        responseHeaders.setStatusCode(responseCode);

        // Iterate through all headers sent by the Web service provider.
        int index = 1;
        // Index 0 holds the status line and has no key, so header fields start at 1. The loop ends
        // at the first index with no value.
        while (true) {
            String key = connection.getHeaderFieldKey(index);
            String val = connection.getHeaderField(index);

            if (val != null) {
                // Add the next header.
                responseHeaders.addHeader(key, val);
                index++;
            } else {
                // All headers handled.
                break;
            }
        }

        // Call the callback with the collected headers.
        this.callback.onHeadersReceived(responseHeaders);
    }

    //*************************************************************************
    /**
     * Handles reading the body of the response and passes it chunk by chunk to the callback.
     * <p>
     * @param connection An {@link HttpURLConnection} object on which to conduct the I/O.
     * @param responseInputStream An {@link InputStream} object from which to read the response body.
     * @throws IOException
     */
    private void readResponseBody(HttpURLConnection connection, InputStream responseInputStream)
        throws IOException
    {
        // This is -1 when the server sends no usable Content-Length.
        final int expectedContentLength = connection.getContentLength();
        int totalBytesRead = 0;

        // Read the remainder of the response.
        // Number of bytes per read operation.
        final int BUF_SIZE = 0x4000;
        byte[] buf = new byte[BUF_SIZE];
        // BUF_SIZE is 16384 bytes. The same buffer is passed to every onBodyChunkReceived call.
        // Only the first bytesRead bytes are valid, and the next read overwrites them, so the
        // callback must copy what it keeps.
        int bytesRead = responseInputStream.read(buf);

        while (bytesRead >= 0) {
            callback.onBodyChunkReceived(buf, bytesRead);
            totalBytesRead += bytesRead;
            // If Content-Length header from server doesn't exist/isn't present, don't make the progress callback.
            if (expectedContentLength >= 0) {
                callback.onProgress(totalBytesRead, expectedContentLength);
            }
            bytesRead = responseInputStream.read(buf);
        }
        // Done reading the response.
        responseInputStream.close();
    }

    //*************************************************************************
    private void reportNetworkError() {
        // This is used for both I/O failures and unsupported verbs. The callback cannot tell them
        // apart.
        callback.onNetworkError();
    }

    //*************************************************************************
    /**
     * Handles writing the body of the request, followed by the extra body stream, if any.
     * <p>
     * @param connection An {@link HttpURLConnection} object on which to conduct the I/O.
     * @throws IOException
     */
    private void writeRequestBody(HttpURLConnection connection)
        throws IOException
    {

        // Determine the size of the message body, and set the HTTP "Content-Length" property.
        int writeBodyLength = (int)request.getBodyLength();

        // If an extra InputStream of length greater than 0 was tracked, include its size to the HTTP "Content-Length" property.
        if ((this.extraBodyLength > 0)) {
            // The default of -1 and any other non-positive length add nothing. For example, a
            // 100-byte body plus a 50-byte extra stream gives a length of 150.
            writeBodyLength += this.extraBodyLength;
        }

        // With a total of zero, no streaming mode is set and no output stream is opened.
        if (writeBodyLength > 0) {
            // Force streaming mode rather than chunked encoding.
            connection.setFixedLengthStreamingMode(writeBodyLength);

            // Write request body content.
            OutputStream writeBodyStream = connection.getOutputStream();
            if (!writeBodyStream.getClass().getName().equals("org.apache.harmony.luni.internal.net.www.protocol.http.FixedLengthOutputStream")) {
                Log.info("DEBUG_STREAMING_MODE: Output stream isn't using fixed-length implementation (" + writeBodyStream.getClass().getName() + ")");
            }

            try {

                //*** Compose the single, cumulative body stream for output.

                // Build a stream from the requests standard body bytes.
                InputStream requestBodyStream = new ByteArrayInputStream(request.getBodyBytes());

                // If an extra InputStream is being tracked, include it.
                InputStream extraStream = this.extraBodyStream;
                // An empty stream stands in so that SequenceInputStream always has two non-null
                // inputs.
                if (extraStream == null) {
                    // There's no extra stream; use an empty one.
                    extraStream = new ByteArrayInputStream(new byte[0]);
                }

                // The request body bytes are read first, then the extra stream, as one continuous
                // body.
                InputStream bodyStream = new SequenceInputStream(requestBodyStream, extraStream);

                //*** Stream the body.
                int bytesReadCount = 0;
                final int BUF_SIZE = 8192;
                byte [] buf = new byte[BUF_SIZE];

                int bytesRead = bodyStream.read(buf);
                // In fixed-length mode, the bytes written must add up to exactly writeBodyLength.
                // That is why the loop stops once the count reaches it.
                while (bytesRead != -1 && bytesReadCount < writeBodyLength) {
                    writeBodyStream.write(buf, 0, bytesRead);
                    bytesReadCount += bytesRead;
                    bytesRead = bodyStream.read(buf);
                }
            } finally {
                // Flush and close errors are logged, not thrown, so they cannot replace an
                // exception raised while writing.
                if (writeBodyStream != null) {
                    try {
                        writeBodyStream.flush();
                    } catch (IOException ioe) {
                        Log.error("Couldn't flush write body stream");
                    }
                    try {
                        writeBodyStream.close();
                    } catch (IOException ioe) {
                        Log.error("Couldn't close write body stream");
                    }
                }
            }
        }
    }

    //*************************************************************************
    /**
    * Performs the call synchronously.
    */
    @Override
    public void call() {
        HttpURLConnection connection = null;
        InputStream responseInputStream = null;

        // Determine if compression is required.
        if (this.request.getCompressionRequired()) {
            // Compression runs before signing, so the signer sees the gzip bytes and the
            // Content-Encoding header that are actually sent.
            byte[] uncompressedBytes  = this.request.getBodyBytes();

            // Set the new body bytes and content-encoding header
            try {
                byte[] compressedBytes = GZIPCompressionHelper.compress(uncompressedBytes);
                this.request.setBody(compressedBytes, compressedBytes.length);
                this.request.setHeader("Content-Encoding","gzip");
            } catch (IOException ex) {
                // On failure the body and headers are left as they were.
                Log.error(logPrefix + "The Request body could not be compressed. Sending content uncompressed.");
            }
        }

        // Sign the request.
        if (this.request.getAuthenticationRequired()) {
            // Without a signer, the request still goes out, just unsigned.
            if (this.signer != null)
            {
                this.signer.signRequest(this.request);
            }
            else
            {
                Log.error(logPrefix + "The request requires authentication, but no authentication credentials were supplied.");
            }
        }

        Log.info(logPrefix + "Starting web request");
        // The full URL, query string included, goes only to the PII log type. Other log lines use
        // getBaseUrl().
        Log.info(LogType.PIILogType, logPrefix + "URL: %s", request.getUrl());

        try {
            try {
                // Connect to the associated Web resource.
                connection = (HttpURLConnection)new URL(request.getUrl()).openConnection();
                // This adds a fresh request id and the configured timeouts before anything is
                // sent.
                connection = AmazonWebserviceCall.setAmazonWebRequestSettings(connection);
                Log.debug(logPrefix + "X-Amzn-RequestId:" + connection.getRequestProperty("X-Amzn-RequestId"));
                Log.info(logPrefix + "Opened WebRequest Connection.");

                sendRequest(connection);
                // getInputStream throws for error statuses, so the error stream is used instead.
                // The error body still reaches the callback. getErrorStream may return null, and
                // then no body is read.
                try {
                    // This may throw an IOException for an error response, e.g., an HTTP (500)
                    responseInputStream = connection.getInputStream();
                } catch (IOException e) {
                    // Read the error response instead.
                    responseInputStream = connection.getErrorStream();
                }
                if (responseInputStream != null) {
                    readResponseBody(connection, responseInputStream);
                }
                Log.info(logPrefix + "Request complete");
                // This is also reached for HTTP error statuses. The callback learns the status
                // from onHeadersReceived.
                callback.onRequestComplete();
            } catch (IOException e) {
                Log.error(logPrefix + "IOException making request to " + getBaseUrl());
                logException(e);

                // Any I/O failure in the exchange, timeouts included, ends here instead of in
                // onRequestComplete.
                reportNetworkError();
            } catch (UnsupportedOperationException e) {
                // Only GET, POST and PUT are supported operations on the request.
                // This exception is thrown if any other verb is in use.
                Log.error(logPrefix + "UnsupportedOperationException making request to " + getBaseUrl());
                logException(e);

                reportNetworkError();
            }
        } finally {
            // readResponseBody may already have closed this stream. Closing an already closed
            // stream has no effect.
            if (responseInputStream != null) {
                try {
                    responseInputStream.close();
                } catch (IOException ioe) {
                    Log.error(logPrefix + "Error closing stream to " + getBaseUrl());
                    logException(ioe);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //*************************************************************************
    public void setExtraBodyStream(InputStream stream, int length) {
        // The stream is kept by reference and read only when call() writes the body. The length
        // must equal the number of bytes the stream supplies, and only a positive length is
        // counted.
        this.extraBodyStream = stream;
        this.extraBodyLength = length;
    }

    //*************************************************************************
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        // Passing null clears the override, so the connection's default verifier applies.
        if ( hostnameVerifier != null) {
            Log.info(logPrefix + "Set hostname verifier");
        }

        this.hostnameVerifier = hostnameVerifier;
    }

    //*************************************************************************
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        if ( sslSocketFactory != null) {
            Log.info(logPrefix + "Set SSL Socket factory");
        }

        this.sslSocketFactory = sslSocketFactory;
    }

    //*************************************************************************
    /**
    * Sets common parameters for an Amazon Web service request connection object that implements {@link URLConnection}.
    * @param connection the <code>{@link URLConnection}</code> of type <code>T</code> to set the attributes on
    * @return the connection that was passed for method chaining
    */
    public static <T extends URLConnection> T setAmazonWebRequestSettings(T connection) {

        //*** Set the X-Amzn-RequestId header.
        final String amzHeaderRequestId = "X-Amzn-RequestId";
        // A new random id is made for every connection, so each request can be matched to its log
        // lines.
        final String requestIdValue = UUID.randomUUID().toString();
        connection.setRequestProperty(amzHeaderRequestId, requestIdValue);
        Log.debug("RequestId: " + requestIdValue);

        // Refine connection parameters with settings obtained through configuration.
        // Set the connection timeout to the configured global connection timeout
        connection.setConnectTimeout(getTimeoutMillis("global.connection.timeout.sec"));
        // Set the read timeout to the configured global read timeout
        connection.setReadTimeout(getTimeoutMillis("global.read.timeout.sec"));

        return connection;
    }

/*************************************************************************/
}
