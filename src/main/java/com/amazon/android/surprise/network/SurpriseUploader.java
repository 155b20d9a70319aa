/*
 * Uploads a Surprise's local media files in two stages per part. start asks the server for an
 * upload reservation for each non-null file path, tagged with request codes 210 to 213. onSuccess2
 * stores each reservation's token on the Surprise and starts an encrypted upload tagged 110 to
 * 113, and onPartUploaded marks that part done. The four uploaded flags are shared state: parts
 * with no file are marked done in start, and onUploadComplete fires once all four are set. The
 * first error from either stage reaches the listener with errorCode, and later errors are dropped.
 */
package com.amazon.android.surprise.network;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.amazon.android.surprise.model.AssetType;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.utility.StepTimer;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Composite uploading of Surprise assets.
 *
 */
public final class SurpriseUploader implements ResponseListener,
        UploadProgressListener {

    /**
     * Listener to be notified of result.
     */
    private UploadListener listener;
    /**
     * Error code reported to the listener when an upload fails.
     */
    private int errorCode;
    /**
     * A completed Surprise instance.
     */
    private Surprise surprise;
    /**
     * Context for the web service call.
     */
    private Context context;
    /**
     * Coordinates upload of the video.
     */
    private boolean videoUploaded;
    /**
     * Coordinates upload of the image.
     */
    private boolean imageUploaded;
    /**
     * Coordinates upload of the audio clip.
     */
    private boolean audioUploaded;
    /**
     * Coordinates upload of the signature.
     */
    private boolean signatureUploaded;
    /**
     * Flag set if any failures during upload occur. Suppresses further error callbacks.
     */
    private boolean failed;

    /**
     * Reads the reservation's URL, symmetric key and metadata, copies every metadata entry into a
     * request header, and starts an encrypted PUT of the file at path. The metadata must include
     * the IV header that EncryptedUploadTask decodes, and code is passed through so onPartUploaded
     * knows which part finished.
     */
    private void uploadReservation(int code, String path, JSONObject response)
            throws FileNotFoundException, MalformedURLException, JSONException {
        JSONObject token = response.getJSONObject("reservation");
        JSONObject meta = token.getJSONObject("metadata");
        URL url = new URL(token.getString("url"));
        StepTimer.logStepForType(code, 2);

        File file = new File(path);
        String symmetricEncryptionKey = token.getString("symmetricEncryptionKey");

        // The stream is handed to the task, which reads it on a background thread; a missing file
        // throws here, so onSuccess2's catch reports the error before any task starts.
        FileInputStream fileStream = new FileInputStream(file);
        long fileSize = file.length();
        StepTimer.recordSize(fileSize, code);
        new StringBuilder("Raw File size = ").append(fileSize);
        SurpriseLogger.checkLoggingEnabled();

        Map<String, String> headers = new HashMap<String, String>();
        Iterator<String> metaKeys = meta.keys();
        while (metaKeys.hasNext()) {
            String key = metaKeys.next();
            headers.put(key, meta.getString(key));
        }

        StepTimer.logStepForType(code, 3);
        EncryptedUploadTask task = new EncryptedUploadTask(
                this, fileStream, url, symmetricEncryptionKey, headers, code);
        task.execute();
    }

    @Override
    public void onPartUploaded(int requestCode) {
        // Codes outside 110 to 113 set no flag but still reach the completion check below.
        if (requestCode == 110) {
            videoUploaded = true;
        } else if (requestCode == 111) {
            imageUploaded = true;
        } else if (requestCode == 112) {
            signatureUploaded = true;
        } else if (requestCode == 113) {
            audioUploaded = true;
        }
        // Parts without a file were flagged in start, so this fires after the last real upload.
        // For example, with only audio and image present, video and signature are already true,
        // and the 113 and 111 callbacks complete the set.
        if (videoUploaded && imageUploaded && audioUploaded && signatureUploaded) {
            StepTimer.reportAndReset();
            listener.onUploadComplete(surprise);
        }
    }

    @Override
    public void onError2(int requestCode, String errorMessage) {
        // Reservation and upload errors both arrive here; the listener always gets errorCode, not
        // the failing request's code.
        if (!failed) {
            failed = true;
            listener.onError2(errorCode, errorMessage);
        }
    }

    @Override
    public void onSuccess2(int requestCode, JSONObject response) {
        new StringBuilder("ENCRYPTION JSON = ").append(response.toString());
        try {
            // A response without a "reservation" object, or with a missing key, a bad URL or a
            // missing file, lands in the catch and becomes one error report.
            JSONObject token = response.getJSONObject("reservation");

            // Maps each reservation to its upload and file path: 210 uses getFooter and uploads as
            // 110, 211 uses getSubtitle as 111, 213 uses getHeadline as 113, and 212 uses
            // getTagline as 112. Other codes are ignored.
            if (requestCode == 210) {
                StepTimer.logStep("Video", 1);
                surprise.putMediaToken(AssetType.video, token.getString("token"));
                uploadReservation(110, surprise.getFooter(), response);
            } else if (requestCode == 211) {
                StepTimer.logStep("Image", 1);
                surprise.putMediaToken(AssetType.image, token.getString("token"));
                uploadReservation(111, surprise.getSubtitle(), response);
            } else if (requestCode == 213) {
                StepTimer.logStep("Audio", 1);
                surprise.putMediaToken(AssetType.audio, token.getString("token"));
                uploadReservation(113, surprise.getHeadline(), response);
            } else if (requestCode == 212) {
                StepTimer.logStep("Signature", 1);
                surprise.putMediaToken(AssetType.signature, token.getString("token"));
                uploadReservation(112, surprise.getTagline(), response);
            }
        } catch (Exception e) {
            onError2(requestCode, e.getMessage());
        }
    }

    /**
     * Uploads all the media associated with the given Surprise.
     *
     * @param context Origin Activity context making the request.
     * @param listener Listener notified when the upload completes or fails.
     * @param surprise Surprise containing URLs to locally stored files.
     */
    public void start(final Context context, UploadListener listener, Surprise surprise) {
        this.surprise = surprise;
        this.context = context;
        this.listener = listener;

        errorCode = 12;

        // In the GORTEX environment completion is reported at once and no request is made.
        if (ServiceClient.getEnvironment() == Environment.GORTEX) {
            // nothing is uploaded in this environment
            listener.onUploadComplete(surprise);
            return;
        }

        // complete stays true only when all four paths are null, so the listener is told at once
        // because no callback will ever arrive.
        boolean complete = true;
        if (surprise.getHeadline() != null) {
            StepTimer.logStep("Audio", 0);
            File file = new File(surprise.getHeadline());
            // File.length() returns 0 for a missing file, so the reservation is still requested,
            // and the failure shows up when the upload opens the file.
            long fileLength = file.length();
            ServiceClient.reserveMediaUpload(context, this,
                    "audio/mp4", fileLength, 213);
            complete = false;
        } else {
            // Flagging an absent part lets onPartUploaded's all-four check finish without waiting
            // for it.
            audioUploaded = true;
        }
        if (surprise.getFooter() != null) {
            StepTimer.logStep("Video", 0);
            String videoUrl = surprise.getFooter();
            // The video MIME type comes from the path's extension, so "clip.mp4" gives "mp4" and
            // the type MimeTypeMap maps it to. An unknown extension leaves mimeType null, and the
            // null is passed on.
            String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
            String mimeType = null;
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            File file = new File(videoUrl);
            long fileLength = file.length();
            ServiceClient.reserveMediaUpload(context, this,
                    mimeType, fileLength, 210);
            complete = false;
        } else {
            videoUploaded = true;
        }
        if (surprise.getSubtitle() != null) {
            StepTimer.logStep("Image", 0);
            File file = new File(surprise.getSubtitle());
            long fileLength = file.length();
            ServiceClient.reserveMediaUpload(context, this,
                    "image/png", fileLength, 211);
            complete = false;
        } else {
            imageUploaded = true;
        }
        if (surprise.getTagline() != null) {
            StepTimer.logStep("Signature", 0);
            File file = new File(surprise.getTagline());
            long fileLength = file.length();
            ServiceClient.reserveMediaUpload(context, this,
                    "image/png",
                    fileLength, 212);
            complete = false;
        } else {
            signatureUploaded = true;
        }

        if (complete) {
            listener.onUploadComplete(surprise);
        }
    }
}
