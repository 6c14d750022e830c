package app.health.ui

import android.view.View
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder

/**
 * The Health list's record row (ItemAdapter's fourth Health type, layout row_health_record).
 */
class HealthRecordViewHolder(view: View, listener: InterstitialFragment) : MapViewHolder(view, listener)
