// Stand-in for the MAP sign-in library, not a real login: how sign-in is offered (ignored by the stand-in).
package com.amazon.identity.auth.device.api;

public enum SigninOption {
    WebviewSignin
}
