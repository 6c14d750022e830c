/*
 * Chooses one of two pedometer fragments from the launching intent and gives it a PopEventSession
 * in its arguments. It puts that fragment in popContentContainer as the only back-stack entry, and
 * a back-stack listener ties the activity's life to that entry.
 */
package com.zenvitec.buzzad.benefit.pop

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import java.util.UUID

/**
 * Hosts the pop's screens: the pedometer, or its step history, as EXTRA_CONTENT says. It closes
 * when its screen goes back.
 */
class PopContentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_activity_pop_content)
        // Popping the single entry leaves the count at zero, so the activity finishes instead of
        // showing an empty container.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }
        // After recreation the fragment manager restores the fragment, so it is added only on a
        // first creation.
        if (savedInstanceState == null) {
            // Without a session extra, a fresh random UUID starts a new session.
            val session = intent.getParcelableExtra<PopEventSession>(EXTRA_POP_EVENT_SESSION) ?: PopEventSession(UUID.randomUUID().toString())
            // Only CONTENT_PEDOMETER_HISTORY selects the history screen; any other value, or none,
            // gives the pedometer screen.
            val fragment: Fragment = if (intent.getStringExtra(EXTRA_CONTENT) == CONTENT_PEDOMETER_HISTORY) {
                PedometerHistoryFragment.newInstance().apply {
                    arguments = Bundle().apply { putParcelable(PedometerHistoryFragment.EXTRA_POP_EVENT_SESSION, session) }
                }
            } else {
                PedometerFragment.newInstance().apply {
                    arguments = Bundle().apply { putParcelable(PedometerFragment.EXTRA_POP_EVENT_SESSION, session) }
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.popContentContainer, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    companion object {
        const val EXTRA_CONTENT = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_CONTENT"
        const val EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_EVENT_SESSION"
        const val CONTENT_PEDOMETER = "pedometer"
        const val CONTENT_PEDOMETER_HISTORY = "pedometer_history"
    }
}
