// Stand-in for an internal of the maker's ads/registration SDK: a web request (the stand-in sends none).
package com.amazon.device.a;

class bq {
}
