/*
 * Two window styles: a normal window and a popup.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class WindowStyleType {
    NORMAL,
    POPUP
}
