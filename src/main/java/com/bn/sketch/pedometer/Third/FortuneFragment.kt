/*
 * Shows a web page in a WebView inside a fragment and lets the host send back presses to that
 * page's history. onCreateView inflates the view binding. onViewCreated then sets up the WebView
 * with JavaScript and a prompt for certificate errors, loads the page and publishes the view
 * through a static companion field. The companion's handleBack and getWebView read only that
 * shared field, so they act on a WebView only while some instance's view exists. onDestroyView
 * clears the field only if it still points at this fragment's WebView.
 */
package com.bn.sketch.pedometer.Third

import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import android.widget.Toast
import app.ui2.PedometerHelper
import app.ui2.TtsHelper
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.databinding.FortuneFragmentBinding

class FortuneFragment : Fragment(){

    /**
     * Non-null only between onCreateView and onDestroyView; any access outside that window sees
     * null.
     */
    private var binding: FortuneFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FortuneFragmentBinding.inflate(getLayoutInflater(), container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            val bindingWebView = binding?.webView
            if (bindingWebView != null) {
                bindingWebView.webViewClient = object : WebViewClient() {

                    // Asks the user whether to continue despite the certificate error. The
                    // negative button cancels the load and the positive one proceeds, while a
                    // toast repeats the message next to the dialog.
                    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                        try {
                            val builder = AlertDialog.Builder(requireContext())
                            builder.setMessage(getString(R.string.text_ssl_error))
                            builder.setNegativeButton(getString(R.string.text_no)) { dialog, which ->
                                try {
                                    handler?.cancel()
                                } catch (e: Exception) {
                                    PedometerHelper.logError(":OnClickListener:" + e.message)
                                }
                            }
                            builder.setPositiveButton(getString(R.string.text_yes)) { dialog, which ->
                                try {
                                    handler?.proceed()
                                } catch (e: Exception) {
                                    PedometerHelper.logError(":OnClickListener:" + e.message)
                                }
                            }

                            val alertDialog = builder.create()
                            alertDialog.show()
                            TtsHelper.showToast(requireContext(), getString(R.string.text_ssl_error), Toast.LENGTH_SHORT)
                        } catch (e: Exception) {
                            PedometerHelper.logError(":onReceivedSslError:" + e.message)
                        }
                    }
                }


                // A plain WebChromeClient is set alongside the WebViewClient, replacing any client
                // already on the view.
                bindingWebView.webChromeClient = WebChromeClient()

                bindingWebView.settings.javaScriptEnabled = true
                bindingWebView.loadUrl("https://fortune.example/fortune/YOUR_FORTUNE_ID")
            }
            // Assigned even when the binding is null, in which case the shared field becomes null.
            webView = bindingWebView

        } catch(e: Exception) {
            PedometerHelper.logError(toString() + ":onViewCreated:" + e.message)
        }

    }

    override fun onDestroyView() {
        // Identity check: if a newer instance has already published its own WebView, destroying
        // this older view leaves the newer one in place.
        if (webView === binding?.webView) {
            webView = null
        }
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by all instances; holds the WebView of the most recently created view.
         */
        private var webView: WebView? = null

        fun getWebView(): WebView? {
            return webView
        }

        /**
         * Returns true only when the page had history and goBack was called, telling the caller to
         * consume the back press. With no WebView the !! throws, and the catch makes the result
         * false.
         */
        fun handleBack(): Boolean {
            try {
                val isBack = currentWebView()?.canGoBack()!!
                if (isBack) {
                    currentWebView()?.goBack()
                }
                return isBack
            } catch (e: Exception) {
                PedometerHelper.logError(toString() + ":Back:" + e.message)
            }
            return false
        }

        fun currentWebView(): WebView? {
            return getWebView()
        }
    }
}
