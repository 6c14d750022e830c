package app.crashlytics

import H3.g_2
import M3.i_2
import M3.n_2
import X4.e_2
import X4.f_2

/**
 * Passes rollout state changes on to the user metadata.
 *
 * @property userMetadata user metadata that receives the rollout assignments
 */
class RolloutsStateReporter(private val userMetadata: n_2) : f_2 {

    /**
     * Called when the rollout state changes.
     *
     * Converts every rollout assignment and hands the list to the user metadata.
     *
     * @param rolloutsState The new rollout state containing the rollout assignments
     */
    override fun a(rolloutsState: e_2) {
        // Each assignment is copied field by field. The argument order d, b, c, f, e must match
        // i_2.b. An empty state yields an empty list.
        val rolloutAssignmentList = rolloutsState.b().map { assignment ->
            i_2.b(
                assignment.d(),
                assignment.b(),
                assignment.c(),
                assignment.f(),
                assignment.e()
            )
        }

        userMetadata.p(rolloutAssignmentList)
        // The log line is written only after the metadata has received the list.
        g_2.f().b("Updated Crashlytics Rollout State")
    }
}
