/*
 * Lists the server environments. The stored setting must spell a constant exactly, because
 * ServiceClient reads it with Environment.valueOf.
 */
package com.amazon.android.surprise.network;

/**
 * Server environments. The current one is a setting read by ServiceClient.getEnvironment(); its
 * name also picks the string resource CREATE_SURPRISE_&lt;NAME&gt;. GORTEX is a mock backend in
 * which nothing is uploaded and a created surprise is faked.
 */
public enum Environment {
    PRODUCTION,
    DEVO,
    GORTEX
}
