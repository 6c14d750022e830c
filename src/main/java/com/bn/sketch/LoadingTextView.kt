package com.bn.sketch

import com.google.android.material.textview.MaterialTextView

class LoadingTextView protected constructor() :
    MaterialTextView(null, null) {
}
