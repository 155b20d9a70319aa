package com.amazon.android.surprise.network;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic AsyncTask class for sending and receiving JSON data related to the Surprise App's server
 * backend. Responses are passed asynchronously to supplied listener on the UI thread.
 *
 */
public final class ServerRequestTask extends AsyncTask<String, Void, Void> {
    /**
     * URL to perform request against.
     */
    private String baseUrl;
    /**
     * URL for detailed error logging.
     */
    private String url;
    /**
     * Listener to be notified of result.
     */
    private ResponseListener listener;
    /**
     * Generic code used to differentiate which request has finished (in case caller threads
     * multiple types of requests through one listener).
     */
    private int requestCode;
    /**
     * JSON object result of the web service call.
     */
    private JSONObject result;
    /**
     * The http request method GET or POST
     */
    private HttpMethod method;
    /**
     * A detailed error message for log or notification
     */
    private String logMessage;
    /**
     * A simple error message shown to user
     */
    private String errorMessage;
    /**
     * Trace Tag for attribution
     */
    private String traceTag;
    /**
     * Stores JSON response string.
     */
    private String responseBody;

    /**
     * Constructor.
     * 
     * @param  context     Surprise application context.
     * @param  request_url String resource id of the URL.
     * @param  requestType Generic code used to differentiate which request has finished.
     * @param  listener    Listener target of completion callback.
     * @param  method      Http Method type - GET or POST
     */
    public ServerRequestTask(Context context, int request_url, ResponseListener listener,
            HttpMethod method, int requestType) {
        // The URL is read from the string resource once, when the task is built, and is not looked
        // up again.
        baseUrl = context.getResources().getString(request_url);
        this.listener = listener;
        this.requestCode = requestType;
        this.method = method;
    }

    /**
     * Constructor.
     * 
     * @param  context     Surprise application context.
     * @param  request_url String resource id of the base URL.
     * @param  requestType Generic code used to differentiate which request has finished.
     * @param  listener    Listener target of completion callback.
     * @param  method      Http Method type - GET or POST
     * @param  path        URL path.
     */
    public ServerRequestTask(Context context, int request_url, ResponseListener listener,
            HttpMethod method, int requestType, String path) {
        baseUrl = context.getResources().getString(request_url);
        baseUrl += path;
        this.listener = listener;
        this.requestCode = requestType;
        this.method = method;
    }

    /**
     * Constructor for external usage.
     * 
     * @param request_url Full URL to perform the request against.
     * @param listener    Listener target of completion callback.
     * @param method      Http Method type - GET or POST
     */
    public ServerRequestTask(String request_url, ResponseListener listener, HttpMethod method) {
        baseUrl = request_url;
        this.listener = listener;
        // Tasks built from a full URL always report request code 2, so a listener sharing several
        // of them cannot tell them apart by code.
        this.requestCode = 2;
        this.method = method;
    }

    /**
     * Reads the whole success body into memory and always decodes it as UTF-8, whatever charset
     * the response declares.
     */
    private static String readResponse(HttpURLConnection connection) throws IOException {
        StringWriter writer = new StringWriter();
        String encoding = "utf-8";
        IOUtils.copy(connection.getInputStream(), writer, encoding);
        String response = writer.toString();
        return response;
    }

    /**
     * Runs on the background thread and never throws. On any failure, result stays null and
     * errorMessage and logMessage are set, which onPostExecute treats as an error. A POST needs
     * params[0] as its body; with no params it fails and ends in the generic handler.
     */
    private Void performRequest(String... params) {
        try {
            // keeps the security exception handlers below reachable
            if (false) {
                throw (KeyManagementException) null;
            }
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            String errorBody = "";
            HttpURLConnection connection;
            int responseCode;
            String responseMessage;
            // For GET, params[0] is the query string. It must already be encoded and is appended
            // after "?". For example, base ".../list" and "a=1&b=2" give ".../list?a=1&b=2". With
            // no params, the bare base URL is used.
            if (method == HttpMethod.GET) {
                // setup url and make request
                url = baseUrl + (params.length > 0 ? "?" + params[0] : "");
                SurpriseLogger.checkLoggingEnabled();

                connection = openConnection(url);
                connection.setRequestMethod("GET");
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
                new StringBuilder("Response Status = ").append(responseCode).append(" : ")
                        .append(responseMessage);
                SurpriseLogger.checkLoggingEnabled();
                // Only 200 counts as success; other 2xx codes such as 201 or 204 take the error
                // path.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String response = readResponse(connection);
                    responseBody = response;
                    SurpriseLogger.checkLoggingEnabled();
                    // responseBody is stored before parsing so the raw text still reaches the
                    // error report. A 200 body that is not a JSON object throws JSONException and
                    // is reported as an error.
                    result = new JSONObject(response);
                } else {
                    try {
                        // get errorBody
                        logMessage = "Response Code: " + responseCode;
                        // Failures reading the error stream are only logged. errorBody then stays
                        // "" and the response message below is still used for the user.
                        errorBody = readErrorStream(connection);
                        logMessage = logMessage + "\n" + errorBody;
                        SurpriseLogger.checkLoggingEnabled();
                    } catch (Exception e) {
                        SurpriseLogger.logError(e);
                    }
                }
            } else {
                // setup url and make request
                String postData = params[0];
                // For POST, params[0] is the body and params[1], if given, becomes the query
                // string.
                url = baseUrl + (params.length > 1 ? "?" + params[1] : "");
                new StringBuilder("Post URL = ").append(url).append("\n Postdata = ")
                        .append(postData);
                SurpriseLogger.checkLoggingEnabled();

                connection = openConnection(url);
                connection.setRequestMethod("POST");
                // Output must be enabled before getOutputStream. The body must be written before
                // getResponseCode, because reading the response sends the request.
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type", "application/x-amz-json-1.1");
                connection.getOutputStream().write(postData.getBytes("UTF-8"));
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
                new StringBuilder("Response Status = ").append(responseCode).append(" : ")
                        .append(responseMessage);
                SurpriseLogger.checkLoggingEnabled();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String response = readResponse(connection);
                    responseBody = response;
                    SurpriseLogger.checkLoggingEnabled();
                    result = new JSONObject(response);
                } else {
                    try {
                        // get errorBody
                        logMessage = "Response Code: " + responseCode;
                        errorBody = readErrorStream(connection);
                        logMessage = logMessage + "\n" + errorBody;
                        SurpriseLogger.checkLoggingEnabled();
                    } catch (Exception e) {
                        SurpriseLogger.logError(e);
                    }
                }
            }
            /*
             * Make the user aware this call was unsuccessful. A customization mismatch reported
             * in the error body replaces the server's response message.
             */
            if (responseCode != HttpURLConnection.HTTP_OK) {
                new StringBuilder("ERROR: ").append(responseCode).append("\t")
                        .append(responseMessage);
                SurpriseLogger.checkLoggingEnabled();
                // Only this exact text in the error body replaces the server's response message.
                // Any other body leaves the response message in place.
                if (errorBody != null && errorBody.indexOf("Customization mismatch error") >= 0) {
                    errorMessage = "Customization mismatch error";
                } else {
                    errorMessage = responseMessage;
                }
            }
            // handle any errors.
        } catch (ClientProtocolException e) {
            // error creating a connection
            errorMessage = "ClientProtocolException: " + e.getMessage();
            logMessage = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (IOException e) {
            // error reading input
            errorMessage = "Environment: " + ServiceClient.getServerEnvironmentName() + " : "
                    + ServiceClient.getEnvironment().toString();
            errorMessage += " IOException: " + e.getMessage();
            logMessage = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (JSONException e) {
            // error parsing
            errorMessage = "JSONException: " + e.getMessage();
            logMessage = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (KeyManagementException e) {
            errorMessage = "KeyManagementException: " + e.getMessage();
            logMessage = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (NoSuchAlgorithmException e) {
            errorMessage = "NoSuchAlgorithmException: " + e.getMessage();
            logMessage = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        } catch (Exception e) {
            // unknown
            errorMessage = "Unknown Exception: " + e.getMessage();
            // important to let the user know something went wrong
            logMessage = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
            SurpriseLogger.logError(e);
        }
        return null;
    }

    /**
     * Return the connection for the URL instance.
     * 
     * @param urlString URL string to open.
     * @return Opened HttpURLConnection.
     * @throws IOException Error opening the connection.
     */
    public static HttpURLConnection openConnection(String urlString) throws IOException {
        // A malformed URL throws MalformedURLException, an IOException, which reaches the caller.
        URL url = new URL(urlString);
        // Any failure checking for an account counts as having none, so the request falls back to
        // a plain connection instead of failing.
        boolean hasAccount = false;
        try {
            hasAccount = BaseApplication.hasAccount();
        } catch (Exception e) {
            hasAccount = false;
        }
        HttpURLConnection c;
        // Developer environment or no account: the connection carries no OAuth authentication.
        if (ServiceClient.isDeveloperEnvironment() || !hasAccount) {
            c = (HttpURLConnection) url.openConnection();
        } else {
            c = AuthenticatedURLConnection.openConnection(url, new AuthenticationMethodFactory(
                    BaseApplication.getInstance(), BaseApplication.getInstance().getAccount())
                    .newAuthenticationMethod(AuthenticationType.OAuth));
        }

        // The override token header is only sent in the developer environment.
        if (ServiceClient.isDeveloperEnvironment() && ServiceClient.getServerOverride() != null) {
            c.addRequestProperty("x-amz-access-token", ServiceClient.getServerOverride());
        }

        // Every HTTPS connection, authenticated or not, uses the socket factory from TrustStore.
        if (c instanceof HttpsURLConnection) {
            ((HttpsURLConnection) c).setSSLSocketFactory(TrustStore.getInstance()
                    .getSocketFactory());
        }
        return c;
    }

    /**
     * Joins lines with their line breaks dropped, so "a\nb" becomes "ab". Decodes with the
     * platform default charset.
     */
    private static String readErrorStream(HttpURLConnection urlconnection) throws IOException {
        String hmm;
        String body = "";
        BufferedReader in = new BufferedReader(
                new InputStreamReader(urlconnection.getErrorStream()));
        while ((hmm = in.readLine()) != null) {
            body += hmm;
        }

        return body;
    }

    /**
     * Called to initiate the request to server.
     * 
     * @param params Parameters to be sent.
     * @return null
     */
    @Override
    protected Void doInBackground(String... params) {
        return performRequest(params);
    }

    /**
     * Called when the request is completed. Response are sent to listener on the UI thread.
     * 
     * @param result Object to be passed to listener.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread. With no listener, neither a callback nor an error report happens.
        if (listener != null) {
            // A non-null result is the only success signal. The error report is sent before
            // onError2 is called.
            if (this.result != null) {

                listener.onSuccess2(requestCode, this.result);
            } else {
                // send the stack trace to HQ and an a simple error to UI
                SurpriseLogger.sendErrorReport(logMessage, url, traceTag, responseBody);
                listener.onError2(requestCode, errorMessage);
            }
        }
    }
}
