package com.amazon.android.surprise.analytics;

/**
 * Authentication result
 */
enum AuthResult
{
    // Error
    AUTH_ERROR,

    // No error
    NONE,
}
