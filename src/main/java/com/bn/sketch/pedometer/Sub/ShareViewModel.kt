package com.bn.sketch.pedometer.Sub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 共享数据容器
 */
class ShareViewModel : ViewModel() {
    /**
     * The values are typed Any?, so each observer must cast to the type it expects.
     */
    var roomMain = MutableLiveData<Any?>()
    var bitmapMain = MutableLiveData<Any?>()
    var fileCapture = MutableLiveData<Any?>()
    var fileGallery = MutableLiveData<Any?>()
}
