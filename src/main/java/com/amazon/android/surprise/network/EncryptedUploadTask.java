package com.amazon.android.surprise.network;

import android.os.AsyncTask;

import com.amazon.android.surprise.utility.SurpriseLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Generic AsyncTask for uploading encrypted Surprise content to a URL supplied in a service
 * response.
 *
 */
public final class EncryptedUploadTask extends AsyncTask<Void, Void, Void> {
    /**
     * URL of where to send the encrypted data.
     */
    private URL uploadUrl;
    /**
     * InputStream of the unecrypted file.
     */
    private InputStream stream;
    /**
     * Upload key Base64 encoded.
     */
    private String encryptionKey;
    /**
     * Request headers, including the Base64 encoded upload IV.
     */
    private Map<String, String> headers;
    /**
     * Listener when the upload is complete.
     */
    private UploadProgressListener listener;
    /**
     * Error message to be passed back on completion.
     */
    private String errorMessage;
    /**
     * Request code to be passed back on completion.
     */
    private int requestCode;
    /**
     * URL of the upload for reporting errors.
     */
    private String urlText;
    /**
     * Debugging information for error reporting to HQ.
     */
    private String debugInfo;
    /**
     * Trace Tag for attribution
     */
    private String traceTag;
    /**
     * Trace Source for attribution
     */
    private String traceSource;

    /**
     * Constructor.
     *
     * @param listener Listener target of completion callback
     * @param stream Input stream of plain-text file to be encrypted and uploaded. Beware: the
     *               input stream will be fully consumed once it's read by AsyncTask. Stream must
     *               be reset before it can be reused, e.g., for a retry upload attempt.
     * @param uploadUrl Destination cloud url.
     * @param encryptionKey Base64 encoded symmetric encryption key for data.
     * @param headers Meta data headers.
     * @param requestCode Generic code used to differentiate which request has finished.
     */
    public EncryptedUploadTask(UploadProgressListener listener, InputStream stream, URL uploadUrl,
            String encryptionKey, Map<String, String> headers, int requestCode) {
        this.listener = listener;
        this.stream = stream;
        this.uploadUrl = uploadUrl;
        this.encryptionKey = encryptionKey;
        this.headers = headers;
        this.requestCode = requestCode;
    }

    /**
     * Encrypts the stream on the fly with AES/CBC/PKCS5Padding and PUTs it. A null errorMessage
     * means success.
     */
    private Void uploadEncrypted() {
        HttpURLConnection connection = null;
        try {
            // urlText is set before connecting so later error reports carry the URL.
            if (uploadUrl != null) {
                urlText = uploadUrl.toString();
            }
            // setup the connection data.
            connection = (HttpURLConnection) uploadUrl.openConnection();
            connection.setRequestMethod("PUT");
            // Metadata headers, including the IV, are sent unchanged and must be set before the
            // body is written.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // The decoded key must be 16, 24 or 32 bytes; otherwise init throws
            // InvalidKeyException.
            SecretKeySpec key = new SecretKeySpec(
                Base64.decodeBase64(encryptionKey.getBytes()), "AES");
            // The IV is read from the header also sent to the server. It must decode to 16 bytes;
            // otherwise init throws InvalidAlgorithmParameterException.
            byte[] ivValue = Base64.decodeBase64(
                    headers.get("x-amz-meta-x-amz-iv").getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivValue);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // Replacing the field means a later close also closes the file stream. Padding always
            // adds 1-16 bytes: 1000 plain bytes upload as 1008, and 1024 as 1040.
            stream = new CipherInputStream(stream, cipher);

            // write the data bytes to the server & clean up.
            OutputStream os = connection.getOutputStream();
            int c;
            while (-1 != (c = stream.read())) {
                os.write(c);
                os.flush();
            }
            stream.close();

            os.flush();
            os.close();

            // read any response from server
            int responseCode = connection.getResponseCode();

            // handle response & errors
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Only 200 counts as success; any other status becomes the error message.
                errorMessage = "HTTP Request failed: HTTP Status Code: " + responseCode;
                debugInfo = errorMessage;
            }

        } catch (ProtocolException e) {
            errorMessage = e.getMessage();
            debugInfo = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (NoSuchAlgorithmException e) {
            errorMessage = e.getMessage();
            debugInfo = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (NoSuchPaddingException e) {
            errorMessage = e.getMessage();
            debugInfo = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (InvalidKeyException e) {
            errorMessage = e.getMessage();
            debugInfo = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (InvalidAlgorithmParameterException e) {
            errorMessage = e.getMessage();
            debugInfo = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (IOException e) {
            errorMessage = e.getMessage();
            debugInfo = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        }

        // Reached after success and after every caught failure.
        if (connection != null) {
            connection.disconnect();
        }
        try {
            // Also reached when a failure happens before the copy loop, so the caller's file
            // stream is closed here too.
            stream.close();
        } catch (IOException e) {
            SurpriseLogger.logError(e);
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return uploadEncrypted();
    }

    /**
     * Called when the request is completed. Response are sent to listener on the UI thread.
     *
     * @param result Object to be passed to listener.
     */
    @Override
    protected void onPostExecute(Void result) {
        // The error report is sent before onError2 is called.
        if (errorMessage == null) {
            listener.onPartUploaded(requestCode);
        } else {
            SurpriseLogger.sendErrorReport(debugInfo, urlText, traceSource, traceTag);
            listener.onError2(requestCode, errorMessage);
        }
        super.onPostExecute(result);
    }
}
