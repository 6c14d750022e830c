/*
 * Holds LiveData that fragments can share: step records, an array of nullable bitmaps, and capture
 * and gallery files.
 */
package com.bn.sketch.pedometer.Sub

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.StepRecord
import java.io.File

/**
 * 共享数据容器
 */
class ShareViewModel : ViewModel() {
    var roomMain = MutableLiveData<List<StepRecord>>()
    var bitmapMain = MutableLiveData<Array<Bitmap?>>()
    var fileCapture = MutableLiveData<File>()
    var fileGallery = MutableLiveData<File>()
}
