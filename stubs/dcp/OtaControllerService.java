// Stand-in for the device's OTA controller service (a host program of the maker, package com.amazon.dcp, action
// com.amazon.dcp.ota.action.CONTROLLER, not to be had here). It keeps the update manifests it is given in the
// pending-updates provider and moves their updates' state: processed updates are Pending; installing marks them
// Downloaded, Installing, then Complete; cancelling marks them Failed (Cancelled). Sideloads: a package file that
// exists and is not empty installs; the device's storage events are sideloadFound / sideloadLost.
package dcp;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.dcp.ota.IOTAControlService;
import com.amazon.dcp.ota.ISideloadCallback;
import com.amazon.dcp.ota.OTAFailure;
import com.amazon.dcp.ota.OTAInstallWaitReason;
import com.amazon.dcp.ota.OTASideloadException;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateState;
import com.amazon.dcp.provider.PendingUpdatesContract.DownloadManifests;
import com.amazon.dcp.provider.PendingUpdatesContract.UpdateManifests;
import com.amazon.dcp.provider.PendingUpdatesContract.Updates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtaControllerService extends Service {
    private static final List<ISideloadCallback> sideloadCallbacks = new CopyOnWriteArrayList<ISideloadCallback>();
    /** The sideload packages installed. */
    public static final List<String> INSTALLED_SIDELOADS = new CopyOnWriteArrayList<String>();

    /** The device found an update package on its storage. */
    public static void sideloadFound(String path) throws RemoteException {
        for (ISideloadCallback callback : sideloadCallbacks) {
            callback.onSideloadFound(path);
        }
    }

    public static void sideloadLost() throws RemoteException {
        for (ISideloadCallback callback : sideloadCallbacks) {
            callback.onSideloadLost();
        }
    }

    private ContentResolver resolver() {
        return getContentResolver();
    }

    private String manifestId(String identifier) {
        try (Cursor c = resolver().query(UpdateManifests.CONTENT_URI, new String[] {UpdateManifests.ID},
                UpdateManifests.MANIFEST_IDENTIFIER + " = ?", new String[] {identifier}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private List<UpdateState> states(String identifier) {
        List<UpdateState> states = new ArrayList<UpdateState>();
        try (Cursor c = resolver().query(Updates.CONTENT_URI, new String[] {Updates.STATE},
                Updates.MANIFEST_ID + " = ?", new String[] {manifestId(identifier)}, null)) {
            while (c.moveToNext()) {
                states.add(UpdateState.fromValue(c.getInt(0)));
            }
        }
        return states;
    }

    private boolean setState(String identifier, UpdateState state, float progress, OTAFailure failure) {
        ContentValues values = new ContentValues();
        values.put(Updates.STATE, state.value());
        values.put(Updates.DOWNLOAD_PROGRESS, progress);
        values.put(Updates.FAILURE_REASON, failure.value());
        String id = manifestId(identifier);
        return id != null && resolver().update(Updates.CONTENT_URI, values, Updates.MANIFEST_ID + " = ?", new String[] {id}) > 0;
    }

    private final IOTAControlService.Stub binder = new IOTAControlService.Stub() {
        @Override
        public boolean cancelUpdates(String identifier) {
            return setState(identifier, UpdateState.Failed, 0, OTAFailure.Cancelled);
        }

        /** No update server here: the newest manifest not yet complete, unless existing ones are ignored. */
        @Override
        public String checkForUpdates(boolean ignoreExisting) {
            String found = null;
            try (Cursor c = resolver().query(UpdateManifests.CONTENT_URI, new String[] {UpdateManifests.MANIFEST_IDENTIFIER},
                    null, null, UpdateManifests.ID)) {
                while (!ignoreExisting && c.moveToNext()) {
                    UpdateState state = UpdateState.fromCollection(states(c.getString(0)));
                    found = state == UpdateState.Complete || state == UpdateState.Failed ? found : c.getString(0);
                }
            }
            return found;
        }

        @Override
        public String getInventory() {
            StringBuilder inventory = new StringBuilder();
            try (Cursor c = resolver().query(Updates.CONTENT_URI, new String[] {Updates.PACKAGE_NAME,
                    Updates.PACKAGE_VERSION_CODE, Updates.STATE}, null, null, Updates.ID)) {
                while (c.moveToNext()) {
                    inventory.append(c.getString(0)).append(' ').append(c.getInt(1)).append(' ')
                            .append(UpdateState.fromValue(c.getInt(2))).append('\n');
                }
            }
            return inventory.toString();
        }

        @Override
        public List<OTAInstallWaitReason> getReasonsNotToInstallUpdates(String identifier) {
            List<OTAInstallWaitReason> reasons = new ArrayList<OTAInstallWaitReason>();
            for (UpdateState state : states(identifier)) {
                if (state.value() < UpdateState.Downloaded.value() && !reasons.contains(OTAInstallWaitReason.DownloadIncomplete)) {
                    reasons.add(OTAInstallWaitReason.DownloadIncomplete);
                }
            }
            return reasons;
        }

        @Override
        public Uri importManifest(String source, String target) throws RemoteException {
            try {
                Files.copy(new File(source).toPath(), new File(target).toPath());
                ContentValues values = new ContentValues();
                values.put(DownloadManifests.MANIFEST_IDENTIFIER, new File(target).getName());
                values.put(DownloadManifests.MANIFEST_CONTENT, new String(Files.readAllBytes(new File(target).toPath()),
                        StandardCharsets.UTF_8));
                return resolver().insert(DownloadManifests.CONTENT_URI, values);
            } catch (IOException e) {
                throw new RemoteException(e.toString());
            }
        }

        @Override
        public int installSideload(String path) {
            File file = new File(path);
            if (!file.exists()) {
                return OTASideloadException.ErrorType.FileNotFound.value();
            } else if (file.length() == 0) {
                return OTASideloadException.ErrorType.InvalidFile.value();
            }
            INSTALLED_SIDELOADS.add(path);
            return OTASideloadException.ErrorType.None.value();
        }

        @Override
        public String processManifest(UpdateManifest manifest) {
            ContentValues values = new ContentValues();
            values.put(UpdateManifests.PRIORITY, 0);
            Uri row = resolver().insert(UpdateManifests.CONTENT_URI, values);
            String identifier = "manifest-" + row.getLastPathSegment();
            values.clear();
            values.put(UpdateManifests.MANIFEST_IDENTIFIER, identifier);
            resolver().update(UpdateManifests.CONTENT_URI, values, UpdateManifests.ID + " = ?",
                    new String[] {row.getLastPathSegment()});
            int order = 0;
            for (Update update : manifest.getUpdates()) {
                values.clear();
                values.put(Updates.MANIFEST_ID, row.getLastPathSegment());
                values.put(Updates.INSTALL_ORDER, order++);
                values.put(Updates.PACKAGE_NAME, update.getPackageName());
                values.put(Updates.PACKAGE_VERSION_CODE, update.getVersionCode());
                values.put(Updates.PACKAGE_VERSION_NAME, update.getVersionName());
                values.put(Updates.FORCE_INSTALL, update.isForceInstall());
                values.put(Updates.UPDATE_TYPE, update.getUpdateType());
                values.put(Updates.REMOTE_URI, update.getRemoteUri());
                resolver().insert(Updates.CONTENT_URI, values);
            }
            return identifier;
        }

        @Override
        public void registerSideloadCallback(ISideloadCallback callback) {
            sideloadCallbacks.add(callback);
        }

        @Override
        public void unregisterSideloadCallback(ISideloadCallback callback) {
            sideloadCallbacks.remove(callback);
        }

        @Override
        public void startInstallUpdates(String identifier) {
            setState(identifier, UpdateState.Downloaded, 1, OTAFailure.None);
            setState(identifier, UpdateState.Installing, 1, OTAFailure.None);
            setState(identifier, UpdateState.Complete, 1, OTAFailure.None);
        }
    };

    /** A (re)started service has no callbacks registered yet. */
    @Override
    public void onCreate() {
        sideloadCallbacks.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
