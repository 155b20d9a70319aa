// Stand-in for the MAP sign-in library (com.amazon.identity.auth.device.api), not a real login:
// the result callback of every stand-in call.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle error);
}
