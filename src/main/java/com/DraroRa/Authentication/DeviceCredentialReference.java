/*
 * Immutable holder of three strings: which device type gets the credential, the credential's name,
 * and which device type supplies the value. It only stores and returns them.
 */
package com.DraroRa.Authentication;

/**
 * A credential of one device type that takes its value from the same-named credential of another.
 */
final class DeviceCredentialReference {
    private final String targetDeviceType;
    private final String credentialName;
    private final String sourceDeviceType;

    /**
     * Nothing is checked here, so any of the three may be null and one type may be both target and
     * source.
     */
    DeviceCredentialReference(String targetDeviceType, String credentialName, String sourceDeviceType) {
        this.targetDeviceType = targetDeviceType;
        this.credentialName = credentialName;
        this.sourceDeviceType = sourceDeviceType;
    }

    String getTargetDeviceType() {
        return targetDeviceType;
    }

    String getCredentialName() {
        return credentialName;
    }

    String getSourceDeviceType() {
        return sourceDeviceType;
    }
}
