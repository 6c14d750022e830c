/*
 * Adapter shared by the Tools, Play, Mind and Health lists. Each item map holds an Int under
 * "adapter.type". getItemViewType reads that Int, and createItemHolder inflates the matching
 * holder and layout. For types 11 to 13, bindItem first writes a title and today's value into the
 * map from the activity's MainViewModel, then the base adapter binds the row. The companion object
 * exposes the same type numbers under several public names, so callers can build item maps without
 * the private constants.
 */
package app.pedometer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.health.ui.BloodSugarHolder
import app.health.ui.HealthRecordHolder
import app.health.ui.HealthRecordViewHolder
import app.profile.ProfileViewHolder
import app.ui2.HashMapListAdapter
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.PedometerHelper
import com.bn.sketch.R
import com.bn.sketch.pedometer.MainViewModel
import com.bn.sketch.pedometer.Nudge.NudgeViewHolder
import ui.chart.MindChartHolder
import java.util.HashMap

class ItemAdapter(fragment: InterstitialFragment) : HashMapListAdapter(fragment) {

    /**
     * The companion object is named COMPANION, so Java code reaches these members through
     * ItemAdapter.COMPANION.
     */
    companion object COMPANION {

        private const val TYPE_MENU_ITEM = 0
        private const val TYPE_PROFILE = 1
        private const val TYPE_BBC_LINK = 2
        private const val TYPE_AD_LOADING = 3
        private const val TYPE_MENU_ITEM_ALT = 4
        private const val TYPE_MENU_ITEM_WIDE = 5
        private const val TYPE_HEALTH_MAIN = 6
        private const val TYPE_HEALTH_RECORD = 7
        private const val TYPE_BLOOD_SUGAR = 8
        private const val TYPE_MIND_CHART = 9
        private const val TYPE_NUDGE = 10

        private const val KEY_ADAPTER_TYPE = "adapter.type"

        /**
         * key, KEY and TYPE are three names for the same "adapter.type" key. Any of them works
         * when building an item map.
         */
        val key = KEY_ADAPTER_TYPE
        val KEY = KEY_ADAPTER_TYPE
        val TYPE = KEY_ADAPTER_TYPE

        // The row types under the names each list uses: Tools, Play, Mind and Health.
        val TYPE_MAIN = TYPE_MENU_ITEM
        /**
         * Several aliases share a number: TYPE_SUB and altValue are both 2, and otherValue,
         * typeSecond and FIFTH are all 3. A row built with any of these gets the same holder.
         */
        val TYPE_SUB = TYPE_BBC_LINK
        /**
         * 11 to 13 have no private constant. bindItem and createItemHolder recognise them only
         * through the range TYPE_CALORIE..TYPE_TIME, so they must stay consecutive.
         */
        val TYPE_CALORIE = 11
        val TYPE_DISTANCE = 12
        val TYPE_TIME = 13
        val value = TYPE_MENU_ITEM_WIDE
        val altValue = TYPE_BBC_LINK
        val otherValue = TYPE_AD_LOADING
        val typeFirst = TYPE_MIND_CHART
        val typeSecond = TYPE_AD_LOADING
        val typeThird = TYPE_NUDGE
        val FIRST = TYPE_PROFILE
        val SECOND = TYPE_HEALTH_MAIN
        val THIRD = TYPE_BLOOD_SUGAR
        val FOURTH = TYPE_HEALTH_RECORD
        val FIFTH = TYPE_AD_LOADING

        /**
         * Getters for the private constants. None exists for TYPE_MENU_ITEM_ALT (4), so only code
         * in this class can use that number by name.
         */
        fun getTypeZero(): Int {
            return TYPE_MENU_ITEM
        }

        fun getTypeOne(): Int {
            return TYPE_PROFILE
        }

        fun getTypeTwo(): Int {
            return TYPE_BBC_LINK
        }

        fun getTypeThree(): Int {
            return TYPE_AD_LOADING
        }

        fun getTypeFive(): Int {
            return TYPE_MENU_ITEM_WIDE
        }

        fun getTypeSix(): Int {
            return TYPE_HEALTH_MAIN
        }

        fun getTypeSeven(): Int {
            return TYPE_HEALTH_RECORD
        }

        fun getTypeEight(): Int {
            return TYPE_BLOOD_SUGAR
        }

        fun getTypeNine(): Int {
            return TYPE_MIND_CHART
        }

        fun getTypeTen(): Int {
            return TYPE_NUDGE
        }
    }

    /**
     * A missing or non-Int type falls back to TYPE_AD_LOADING. A bad item then
     * shows an ad placeholder instead of crashing.
     */
    override fun getItemViewType(position: Int): Int {
        // As in the base adapter, positions past the items defer to super. Inside the list, a null
        // or non-Int value makes the cast throw, and the catch below handles it.
        if (position < itemsInternal.size) {
            try {
                @Suppress("UNCHECKED_CAST")
                return (itemsInternal[position] as HashMap<String, Any>)[
                    KEY_ADAPTER_TYPE
                ] as Int
            } catch (ex: Exception) {

                PedometerHelper.logError("${toString()}:getItemViewType:${ex.message}")
                return TYPE_AD_LOADING
            }
        }

        return super.getItemViewType(position)
    }

    /**
     * Calorie, distance and time rows carry only their type: their title and the day's value are
     * put into the item here, from the totals the home tab shows.
     */
    override fun bindItem(holder: MapViewHolder, position: Int) {
        // The item map is changed in place before super.bindItem. The holder then reads the filled
        // title and value as if the caller had put them there.
        try {
            @Suppress("UNCHECKED_CAST")
            val item = itemsInternal.getOrNull(position) as HashMap<String, Any>?
            val type = item?.get(KEY_ADAPTER_TYPE)
            // Only 11, 12 and 13 pass. All other rows go straight to the base bind with their maps
            // unchanged.
            if (item != null && type is Int && type in TYPE_CALORIE..TYPE_TIME) {
                val fragment = getFragment()
                // The ViewModel is scoped to the activity, so these rows show the same totals as
                // other screens of that activity. It is read again on every bind, so scrolling a
                // row back into view picks up the latest values.
                val model = ViewModelProvider(fragment.requireActivity())[MainViewModel::class.java]
                when (type) {
                    // A null intensity is formatted as 0.0 instead of leaving the value empty.
                    TYPE_CALORIE -> {
                        item[MenuItemHolder.titleKey] = fragment.getString(R.string.tools_calorie)
                        item[MenuItemHolder.descKey] =
                            fragment.getString(R.string.main_page_intensity, model.PageIntensity.value ?: 0.0)
                    }
                    TYPE_DISTANCE -> {
                        val meters = model.PageDistance.value ?: 0.0
                        item[MenuItemHolder.titleKey] = fragment.getString(R.string.tools_distance)
                        // Miles are used only when the unit preference equals the mile value
                        // string. Any other value, including null, formats as kilometres.
                        item[MenuItemHolder.descKey] =
                            if (model.Unit.value == fragment.getString(R.string.preference_value_unit_mi))
                                PedometerHelper.formatDistanceMi(meters)
                            else PedometerHelper.formatDistanceKm(meters)
                    }
                    else -> {
                        // The stored time is multiplied by 0.1 and rounded before formatting. For
                        // example, 12345 becomes 1234.5 and rounds to 1235; a null time gives 0.
                        item[MenuItemHolder.titleKey] = fragment.getString(R.string.tools_time)
                        item[MenuItemHolder.descKey] = PedometerHelper.formatDuration(
                            fragment.requireContext(), Math.round((model.PageTime.value ?: 0L) * 0.1)
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            // If filling fails, the error is logged and the row is still bound below with whatever
            // title and value the map already held.
            PedometerHelper.logError("${toString()}:bindItem:${ex.message}")
        }
        super.bindItem(holder, position)
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        // The checks run in order and the first match returns. Each holder gets a new view
        // inflated into the parent without attaching it, as the RecyclerView requires.
        if (viewType == TYPE_MENU_ITEM) {
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_PROFILE) {
            return ProfileViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_profile, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_BBC_LINK) {
            return BbcLinkViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_link_bbc, parent, false),
                getFragment()
            )
        }

        // TYPE_AD_LOADING is also the fallback for items without a valid type, so this holder may
        // receive any item map.
        if (viewType == TYPE_AD_LOADING) {
            return NativeAdLoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_ad_loading, parent, false),
                getFragment()
            )
        }

        // TYPE_MENU_ITEM_ALT builds the same holder and layout as TYPE_MENU_ITEM; only TYPE_MENU_ITEM_WIDE uses the wide
        // menu layout.
        if (viewType == TYPE_MENU_ITEM_ALT) {
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_MENU_ITEM_WIDE) {
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item_wide, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_HEALTH_MAIN) {
            return HealthRecordHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_health_main, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_HEALTH_RECORD) {
            return HealthRecordViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_health_record, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_BLOOD_SUGAR) {
            return BloodSugarHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_blood_sugar, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_MIND_CHART) {
            return MindChartHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_br_chart, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_NUDGE) {
            return NudgeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_nudge, parent, false),
                getFragment()
            )
        }

        // Tools' calorie, distance and time rows are menu rows that bindItem fills.
        if (viewType in TYPE_CALORIE..TYPE_TIME) {
            // The three computed rows share the wide menu layout with TYPE_MENU_ITEM_WIDE, so
            // MenuItemHolder's title and value keys fill them.
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item_wide, parent, false),
                getFragment()
            )
        }

        // Types outside 0 to 13 are built by the base adapter.
        return super.createItemHolder(parent, viewType)
    }
}
