package app.profile

import android.view.View
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder

/**
 * The Health list's profile row (ItemAdapter's first Health type, layout row_profile).
 */
class ProfileViewHolder(view: View, listener: InterstitialFragment) : MapViewHolder(view, listener)
