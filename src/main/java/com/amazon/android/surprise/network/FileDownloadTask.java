package com.amazon.android.surprise.network;

import android.os.AsyncTask;

import com.amazon.android.surprise.SurpriseFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Generic AsyncTask to download a file into the app's folder.
 *
 */
public final class FileDownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * URL of the file to be downloaded.
     */
    private String url;
    /**
     * Name of file to be saved to device.
     */
    private String fileName;
    /**
     * Listener when the download is complete.
     */
    private DownloadListener listener;
    /**
     * Request code to be passed back on completion.
     */
    private int requestCode;
    /**
     * Error message to be passed back on completion.
     */
    private String errorMessage;

    /**
     * Constructor.
     *
     * @param listener Listener target of completion callback
     * @param url URL of the file to be downloaded.
     * @param filename Name of the file to be saved to device.
     */
    public FileDownloadTask(DownloadListener listener, String url, String filename) {
        this.listener = listener;
        this.url = url;
        this.fileName = filename;
        // Every download reports the same fixed code to onError2.
        requestCode = 707;
    }

    /**
     * Only IOException is caught, and a null errorMessage means success. A failure partway through
     * leaves a partial file on disk.
     */
    private Void downloadFile() {
        try {
            File downloadPath = SurpriseFolder.getFolder();
            URL fileurl = new URL(url);
            // fileName is resolved inside the app folder; an existing file with that name is
            // overwritten.
            File file = new File(downloadPath, fileName);
            InputStream input = fileurl.openConnection().getInputStream();
            FileOutputStream output = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int readCount;
            // The loop ends when read returns -1 at end of stream.
            while ((readCount = input.read(buffer)) > 0) {
                output.write(buffer, 0, readCount);
            }

            output.flush();
            output.close();

        } catch (IOException e) {
            errorMessage = e.getMessage();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadFile();
    }

    /**
     * Called when the request is completed. Response are sent to listener on the UI thread.
     *
     * @param result Object to be passed to listener.
     */
    @Override
    protected void onPostExecute(Void result) {
        // The listener is required; there is no null check.
        if (errorMessage == null) {
            listener.onSuccess();
        } else {
            listener.onError2(requestCode, errorMessage);
        }

        super.onPostExecute(result);
    }
}
