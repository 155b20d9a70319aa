/*
 * Plain enum with no values or behaviour; the OTA service returns a list of these.
 */
package com.amazon.dcp.ota;

/**
 * A reason the updates of a manifest cannot be installed yet.
 */
public enum OTAInstallWaitReason {
    DownloadIncomplete,
    LowBattery,
    DeviceInUse
}
