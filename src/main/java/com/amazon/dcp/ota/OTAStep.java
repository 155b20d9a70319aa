/*
 * Names the stages of an OTA update, each bound to a fixed label string.
 */
package com.amazon.dcp.ota;

/**
 * The steps involved in an OTA update process.
 */
public enum OTAStep {
    None("None"),
    DownloadManifest("OTAStepDownloadManifest"),
    InstallManifest("OTAStepInstallManifest"),
    ProcessManfiest("OTAStepProcessManifest"),
    Download("OTAStepDownload"),
    Install("OTAStepInstall");
    
    private final String mStep;
    
    private OTAStep(String step) {
        this.mStep = step;
    }

    /**
     * Returns the stored label rather than the constant name, so ProcessManfiest prints as
     * OTAStepProcessManifest.
     */
    @Override
    public final String toString() {
        return mStep;
    }
}
