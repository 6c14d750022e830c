/*
 * Extends MaterialTextView unchanged; its protected constructor passes no attribute set.
 */
package com.bn.sketch

import android.content.Context
import com.google.android.material.textview.MaterialTextView

class LoadingTextView protected constructor(context: Context) :
    MaterialTextView(context, null) {
}
