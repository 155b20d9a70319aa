// Stand-in for an internal of the maker's ads/registration SDK: a marketplace provider.
package com.amazon.device.a;

interface al {
    String a();
}
