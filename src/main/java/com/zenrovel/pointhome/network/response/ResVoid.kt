package com.zenrovel.pointhome.network.response

/**
 * An answer with no body.
 */
internal class ResVoid
