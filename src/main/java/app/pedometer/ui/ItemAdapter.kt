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
     * Each item map holds one of these ids under KEY_ADAPTER_TYPE. The getters expose the ids and
     * the key so items can be tagged outside this class.
     */
    companion object COMPANION {

        private const val TYPE_ZERO = 0
        private const val TYPE_ONE = 1
        private const val TYPE_TWO = 2
        private const val TYPE_THREE = 3
        private const val TYPE_FOUR = 4
        private const val TYPE_FIVE = 5
        private const val TYPE_SIX = 6
        private const val TYPE_SEVEN = 7
        private const val TYPE_EIGHT = 8
        private const val TYPE_NINE = 9
        private const val TYPE_TEN = 10

        /**
         * Items must be tagged with exactly this key; getItemViewType reads nothing else.
         */
        private const val KEY_ADAPTER_TYPE = "adapter.type"

        val key = KEY_ADAPTER_TYPE
        val KEY = KEY_ADAPTER_TYPE
        val TYPE = KEY_ADAPTER_TYPE

        // The row types under the names each list uses: Tools, Play, Mind and Health.
        val TYPE_MAIN = TYPE_ZERO
        val TYPE_SUB = TYPE_TWO
        val TYPE_CALORIE = 11
        val TYPE_DISTANCE = 12
        val TYPE_TIME = 13
        val value = TYPE_FIVE
        val altValue = TYPE_TWO
        val otherValue = TYPE_THREE
        val typeFirst = TYPE_NINE
        val typeSecond = TYPE_THREE
        val typeThird = TYPE_TEN
        val FIRST = TYPE_ONE
        val SECOND = TYPE_SIX
        val THIRD = TYPE_EIGHT
        val FOURTH = TYPE_SEVEN
        val FIFTH = TYPE_THREE

        fun getTypeZero(): Int {
            return TYPE_ZERO
        }

        fun getTypeOne(): Int {
            return TYPE_ONE
        }

        fun getTypeTwo(): Int {
            return TYPE_TWO
        }

        fun getTypeThree(): Int {
            return TYPE_THREE
        }

        fun getTypeFive(): Int {
            return TYPE_FIVE
        }

        fun getTypeSix(): Int {
            return TYPE_SIX
        }

        fun getTypeSeven(): Int {
            return TYPE_SEVEN
        }

        fun getTypeEight(): Int {
            return TYPE_EIGHT
        }

        fun getTypeNine(): Int {
            return TYPE_NINE
        }

        fun getTypeTen(): Int {
            return TYPE_TEN
        }
    }

    /**
     * A missing or non-Int type falls back to TYPE_THREE, the ad loading row. A bad item then
     * shows an ad placeholder instead of crashing.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < itemsInternal.size) {
            try {
                @Suppress("UNCHECKED_CAST")
                return (itemsInternal[position] as HashMap<String, Any>)[
                    KEY_ADAPTER_TYPE
                ] as Int
            } catch (ex: Exception) {

                PedometerHelper.logError("${toString()}:getItemViewType:${ex.message}")
                return TYPE_THREE
            }
        }

        // Positions past itemsInternal keep the base adapter's type.
        return super.getItemViewType(position)
    }

    /**
     * Calorie, distance and time rows carry only their type: their title and the day's value are
     * put into the item here, from the totals the home tab shows.
     */
    override fun bindItem(holder: MapViewHolder, position: Int) {
        try {
            @Suppress("UNCHECKED_CAST")
            val item = itemsInternal.getOrNull(position) as HashMap<String, Any>?
            val type = item?.get(KEY_ADAPTER_TYPE)
            if (item != null && type is Int && type in TYPE_CALORIE..TYPE_TIME) {
                val fragment = getFragment()
                val model = ViewModelProvider(fragment.requireActivity())[MainViewModel::class.java]
                when (type) {
                    TYPE_CALORIE -> {
                        item[MenuItemHolder.titleKey] = fragment.getString(R.string.tools_calorie)
                        item[MenuItemHolder.descKey] =
                            fragment.getString(R.string.main_page_intensity, model.PageIntensity.value ?: 0.0)
                    }
                    TYPE_DISTANCE -> {
                        val meters = model.PageDistance.value ?: 0.0
                        item[MenuItemHolder.titleKey] = fragment.getString(R.string.tools_distance)
                        item[MenuItemHolder.descKey] =
                            if (model.Unit.value == fragment.getString(R.string.preference_value_unit_mi))
                                PedometerHelper.formatDistanceMi(meters)
                            else PedometerHelper.formatDistanceKm(meters)
                    }
                    else -> {
                        item[MenuItemHolder.titleKey] = fragment.getString(R.string.tools_time)
                        item[MenuItemHolder.descKey] = PedometerHelper.formatDuration(
                            fragment.requireContext(), Math.round((model.PageTime.value ?: 0L) * 0.1)
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            PedometerHelper.logError("${toString()}:bindItem:${ex.message}")
        }
        super.bindItem(holder, position)
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        if (viewType == TYPE_ZERO) {
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_ONE) {
            return ProfileViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_profile, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_TWO) {
            return BbcLinkViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_link_bbc, parent, false),
                getFragment()
            )
        }

        // TYPE_THREE is also the fallback for items without a valid type, so this holder may
        // receive any item map.
        if (viewType == TYPE_THREE) {
            return NativeAdLoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_ad_loading, parent, false),
                getFragment()
            )
        }

        // TYPE_FOUR builds the same holder and layout as TYPE_ZERO; only TYPE_FIVE uses the wide
        // menu layout.
        if (viewType == TYPE_FOUR) {
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_FIVE) {
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item_wide, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_SIX) {
            return HealthRecordHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_health_main, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_SEVEN) {
            return HealthRecordViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_health_record, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_EIGHT) {
            return BloodSugarHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_blood_sugar, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_NINE) {
            return MindChartHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_br_chart, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_TEN) {
            return NudgeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_nudge, parent, false),
                getFragment()
            )
        }

        // Tools' calorie, distance and time rows are menu rows that bindItem fills.
        if (viewType in TYPE_CALORIE..TYPE_TIME) {
            return MenuItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_menu_item_wide, parent, false),
                getFragment()
            )
        }

        // Unknown type ids are created by the base adapter.
        return super.createItemHolder(parent, viewType)
    }
}
