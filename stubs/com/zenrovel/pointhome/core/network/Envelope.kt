// Stand-in for the PointHome server's request envelope (the company's server can't be had here):
// only the text encoding its requests use.
package com.zenrovel.pointhome.core.network

class Envelope {
    enum class EncodeType(val value: String) {
        UTF8("UTF-8")
    }
}
