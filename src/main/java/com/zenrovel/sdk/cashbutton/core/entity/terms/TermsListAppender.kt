package com.zenrovel.sdk.cashbutton.core.entity.terms

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import org.json.JSONObject

// Adds one terms entry per JSON object; the "service" link gets the app ID appended.
internal class TermsListAppender(private val termsList: MutableList<TermsEntity>) :
    ((JSONObject) -> Unit) {

    override fun invoke(json: JSONObject) {
        val id = json.toStringValue("id")
        val title = json.toStringValue("title")
        // Only the "service" entry gets "&appID=" appended, so its linkUrl needs an existing query
        // string for the result to stay a valid URL.
        val linkUrl = json.toStringValue("linkUrl")
            .plus("${if (id == "service") "&appID=${CashButtonConfig.appID}" else ""}")
        termsList.add(TermsEntity(id, title, linkUrl))
    }
}
