package com.zenrovel.pointhome.network.response

/**
 * The coins the user can take now, as the server's JSON text.
 */
internal class ResAbleCoin(val rawValue: String)
