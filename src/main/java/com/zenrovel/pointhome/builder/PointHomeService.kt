package com.zenrovel.pointhome.builder

object PointHomeService {

    /**
     * The parts of the user's data a profile request asks the server for.
     */
    enum class Resource(val value: String) {
        PROFILE("profile")
    }
}
