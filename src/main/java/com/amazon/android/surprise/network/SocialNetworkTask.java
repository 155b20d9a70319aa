/*
 * Runs one call to the social network data import service off the main thread and reports the
 * outcome to a ResponseListener. The request type fixed at construction picks one of the prebuilt
 * SocialRequest objects, which supply the JSON body and the operation header. doInBackground posts
 * the request and stores the parsed reply or the error text in fields; onPostExecute then reads
 * those fields on the main thread and calls onSuccess2 or onError2. Each task carries a single
 * request, since an AsyncTask instance executes only once.
 */
package com.amazon.android.surprise.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.utility.SurpriseLogger;

public final class SocialNetworkTask extends AsyncTask<String, Integer, Void> {

    /**
     * A null errorMessage means no failure was recorded; onPostExecute relies on this to decide
     * whether a disconnect succeeded.
     */
    private String errorMessage;
    private String errorDetails;
    private ResponseListener listener;
    private JSONObject response;
    private int requestId;
    private RequestType requestType;

    private Context context;

    /**
     * Every request object is built up front and holds this task, so it can read accessToken and
     * albumId; doInBackground uses just one of them.
     */
    private SocialRequest connectionStatusRequest = new ConnectionStatusRequest(this);
    private SocialRequest connectAccountRequest = new ConnectAccountRequest(this);
    private SocialRequest disconnectRequest = new DisconnectRequest(this);
    private SocialRequest meRequest = new MeRequest(this);
    private SocialRequest friendsRequest = new FriendsRequest(this);
    private SocialRequest friendListsRequest = new FriendListsRequest(this);
    private SocialRequest albumsRequest = new AlbumsRequest(this);
    private SocialRequest photosRequest = new FacebookPhotosRequest(this);
    private SocialRequest videosRequest = new FacebookVideosRequest(this);

    private String rawResponse;
    private String requestUrl;
    private String requestBody;

    /**
     * Package-private so the request builders in this package can read them; ConnectAccountRequest
     * puts accessToken into its body.
     */
    String accessToken;
    String albumId;

    /**
     * requestId is handed back to the listener unchanged, so one listener can tell several tasks
     * apart.
     */
    public SocialNetworkTask(final Context context, final ResponseListener listener, final RequestType requestType, final int requestId) {
        this.listener = listener;
        this.context = context;
        this.requestId = requestId;
        this.requestType = requestType;
    }

    public final void setAccessToken(final String accessToken) {
        SurpriseLogger.checkLoggingEnabled();
        this.accessToken = accessToken;
    }

    @Override
    protected final Void doInBackground (final String... args) {

        OutputStream     os;
        HttpURLConnection connection = null;
        SocialRequest request = null;

        // Maps requestType to its request object; a type not listed leaves request null.
        if (requestType == RequestType.CONNECTION_STATUS) {
            request = connectionStatusRequest;
        }
        else if (requestType == RequestType.CONNECTION_REQUEST) {
            request = connectAccountRequest;
        }
        else if (requestType == RequestType.GET_ME) {
            request = meRequest;
        }
        else if (requestType == RequestType.GET_FRIENDS) {
            request = friendsRequest;
        }
        else if (requestType == RequestType.GET_FRIENDS_LISTS) {
            request = friendListsRequest;
        }
        else if (requestType == RequestType.GET_ALBUMS) {
            request = albumsRequest;
        }
        else if (requestType == RequestType.GET_PHOTOS) {
            // For GET_PHOTOS, execute must be given the album id as its first argument.
            this.albumId = args[0];
            request = photosRequest;
        }
        else if (requestType == RequestType.GET_VIDEOS) {
            request = videosRequest;
        }
        else if (requestType == RequestType.DISCONNECT_REQUEST) {
            request = disconnectRequest;
        }

        try {
            // The URL comes from string resources: the development endpoint when
            // ServiceClient.isDeveloperEnvironment() is true, otherwise the production one.
            requestUrl = context.getString((ServiceClient.isDeveloperEnvironment())? R.string.SNDS_URL_DEVO : R.string.SNDS_URL);

            if (request != null) {
                requestBody = request.buildBody();
            }

            connection = ServerRequestTask.openConnection(requestUrl);

            // Every call is a POST with the JSON 1.1 content type; the request's X-Amz-Target
            // header adds the operation name.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", "application/x-amz-json-1.1");

            connection = request.applyHeaders(connection);

            os = connection.getOutputStream();
            // The body is encoded as UTF-8 before it is written.
            os.write(request.buildBody().getBytes("UTF-8"));

            StringBuilder responseBuilder = new StringBuilder();
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Only a 200 reply has its body read; the lines are joined without separators, which
            // JSON parsing does not need. Any other code puts the code and message into both error
            // fields and drops the builder, so rawResponse ends up null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String output;
                while ((output = br.readLine()) != null) {
                    responseBuilder.append(output);
                }
            } else {

                errorDetails = "Response Code: " + responseCode;
                errorDetails += "\n" + responseMessage;
                errorMessage = "Response code = " + responseCode + " : " + responseMessage;
                responseBuilder = null;
            }
            rawResponse = (responseBuilder == null)? null : responseBuilder.toString();

            // Disconnect replies are never parsed, so response stays null for that type. For any
            // other type, a 200 body that is not a JSON object throws JSONException and becomes an
            // error.
            if (requestType != RequestType.DISCONNECT_REQUEST) {
                if (rawResponse != null) {
                    response = new JSONObject(rawResponse);
                }
            }

        } catch (JSONException e) {

            // Each handler logs the exception, sets errorMessage to its kind and message, and
            // appends the stack trace to errorDetails; the method then returns normally, so
            // onPostExecute still runs.
            SurpriseLogger.logError(e);
            errorMessage = "JSONException: " + e.getMessage();
            errorDetails = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
        } catch (ParseException e) {
            SurpriseLogger.logError(e);
            errorMessage = "ParseException: " + e.getMessage();
            errorDetails = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
        } catch (IOException e) {
            SurpriseLogger.logError(e);
            errorMessage = "IOException: " + e.getMessage();
            errorDetails = errorMessage + "\n" + SurpriseLogger.stackTraceToString(e);
        }

        return null;
    }

    /**
     * Once request is completed, send notification back to listener
     * @param result - null
     */
    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);

        // The checks go in this order: a parsed reply wins; a disconnect with no recorded error
        // succeeds with null JSON; everything else, including a non-200 reply, is reported as an
        // error. Without a listener, the result is dropped.
        if (listener != null) {
            if (response != null) {
                listener.onSuccess2(requestId, response);
            }
            else if (requestType == RequestType.DISCONNECT_REQUEST && errorMessage == null) {
                listener.onSuccess2(requestId, (JSONObject) null);
            }
            else {
                // The error report carries the URL and the raw reply. The sent body is left out
                // because it can hold the access token.
                SurpriseLogger.sendErrorReport(errorDetails, requestUrl, null, rawResponse);

                // errorMessage reads either "Response code = N : message" or the exception kind
                // followed by its message.
                listener.onError2(requestId, errorMessage);
            }
        }
    }

}
