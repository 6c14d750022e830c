package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * Where a box screen stands: not set up, filling (READY), ready to open (the first box a
 * user gets is the WELCOME one), and opened.
 */
enum class BoxStatusType {
    BOX_NON_INITIALIZED,
    BOX_READY,
    BOX_WELCOME,
    BOX,
    BOX_OPEN_COMPLETE
}
