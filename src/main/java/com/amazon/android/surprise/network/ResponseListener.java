package com.amazon.android.surprise.network;

import org.json.JSONObject;

/**
 * Interface to receive JSON data asynchronously from a web service call.
 *
 */
public interface ResponseListener {
    /**
     * Server call was successfully completed.
     *
     * @param requestCode Caller supplied code used to identify the request.
     * @param response JSON object containing the response from the server.
     */
    void onSuccess2(int requestCode, JSONObject response);

    /**
     * Error occurred during the web service call.
     *
     * @param requestCode Caller supplied code used to identify the request.
     * @param errorMessage Detailed message of error condition.
     */
    void onError2(int requestCode, String errorMessage);
}
