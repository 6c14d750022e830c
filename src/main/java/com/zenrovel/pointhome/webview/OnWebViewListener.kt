/*
 * Receives a WebView's page finishes, main-frame error codes and scroll changes.
 */
package com.zenrovel.pointhome.webview

interface OnWebViewListener {
    fun loadFinish(url: String)
    fun httpError(errorCode: Int)
    fun onScroll(scrollX: Int, scrollY: Int, oldl: Int, oldt: Int)
}
