// Stand-in for the ad network loader's ad renderer (ad network SDKs, not served): none is ever made.
package com.zenvitec.adnadloader

import android.view.ViewGroup

interface SdkRenderer {
    fun render(container: ViewGroup)
    fun destroy()
}
