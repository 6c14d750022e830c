/*
 * Starts an ACTION_VIEW activity for a URI and attaches the pop's unit id and event session as
 * extras.
 */
package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession

/**
 * Opens a page from the pop, with the pop's unit and session.
 */
class PopNavigator {
    fun launchUri(context: Context, uri: Uri, popUnitId: String, popEventSession: PopEventSession?) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context, such as the
        // application context.
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .putExtra(EXTRA_UNIT_ID, popUnitId)
            .putExtra(EXTRA_POP_EVENT_SESSION, popEventSession)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        /**
         * The opened page reads the extras back under these package-qualified keys, so renaming
         * them breaks that page.
         */
        const val EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.navigation.EXTRA_UNIT_ID"
        const val EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.navigation.EXTRA_POP_EVENT_SESSION"
    }
}
