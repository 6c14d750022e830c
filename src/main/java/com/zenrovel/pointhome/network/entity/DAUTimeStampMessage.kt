/*
 * Builds log text showing the stored last-report timestamp, which is logged before each daily
 * check.
 */
package com.zenrovel.pointhome.network.entity

internal class DAUTimeStampMessage(private val timeStamp: String) : () -> String {

    override fun invoke(): String {
        return "TrackDAU requestDAU::UpTime : $timeStamp"
    }

}
