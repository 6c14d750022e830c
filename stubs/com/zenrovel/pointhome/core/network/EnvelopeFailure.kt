// Stand-in for the PointHome server's failed answer: the HTTP status (0 when the server was not
// reached), its message and the raw answer.
package com.zenrovel.pointhome.core.network

internal class EnvelopeFailure(val serverStatus: Int, val serverMessage: String, val rawValue: String)
