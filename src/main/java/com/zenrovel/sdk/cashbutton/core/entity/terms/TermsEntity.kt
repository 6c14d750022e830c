package com.zenrovel.sdk.cashbutton.core.entity.terms

import android.content.Context
import com.zenrovel.sdk.cashbutton.core.extension.assetText
import org.json.JSONArray

/**
 * A terms page: its ID, title and where it is read.
 */
class TermsEntity(val id: String, val title: String, val linkUrl: String) {
    companion object {
        /**
         * The pages listed in the "terms" asset, a JSON array; none when it can't be read.
         */
        fun createTermsList(context: Context): List<TermsEntity> {
            val termsList = ArrayList<TermsEntity>()
            val json = JSONArray(context.assetText("terms") ?: "[]")
            val appender = TermsListAppender(termsList)
            for (index in 0 until json.length()) {
                appender(json.getJSONObject(index))
            }
            return termsList
        }
    }
}
