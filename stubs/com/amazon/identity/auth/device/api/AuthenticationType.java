// Stand-in for the MAP sign-in library, not a real login: kinds of request authentication.
package com.amazon.identity.auth.device.api;

public enum AuthenticationType {
    OAuth
}
