/*
 * Hosts the bottom-tab screens of the main area. onCreate and onNewIntent read a MainParcel under
 * "parcel:bottom-tab-type", clear every fragment and call moveToLanding, which sets the tab and
 * calls onSelected. onSelected maps the tab to a fragment name, and transactionFragment creates
 * that fragment lazily, shows it and hides the rest. fragmentList caches the created fragments,
 * currentFragmentName routes activity results, and Flower events fan out to every cached fragment.
 * The linear banner follows the activity's resume, pause and destroy.
 */
package com.zenrovel.sdk.cashbutton.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.IBottomTabCallback
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyMainContainerActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.feed.FeedMainFragment
import com.zenrovel.sdk.cashbutton.ui.inventory.InventoryMainFragment
import com.zenrovel.sdk.cashbutton.ui.more.MoreMainFragment
import com.zenrovel.sdk.cashbutton.ui.offerwall.OfferWallMainFragment
import com.zenrovel.sdk.cashbutton.ui.use.UseCashMainFragment

internal class MainActivity : AppBaseActivity<AvtcbLyMainContainerActivityBinding>(), IBottomTabCallback {

    companion object {
        internal const val NAME = "MainActivity"
        internal const val CODE = "00100"
        /**
         * Puts the parcel under the same key that onCreate, onNewIntent and onSaveInstanceState
         * use. isFinishAfterStart is passed through as finishAfter so the caller can close itself
         * after the launch.
         */
        fun start(
            activity: Activity,
            parcel: MainParcel,
            isFinishAfterStart: Boolean = false
        ) {
            activity.start(
                intent = Intent(activity, MainActivity::class.java).apply {
                    putExtra("parcel:bottom-tab-type", parcel)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }, transitionAnim = ActivityTransitionType.NONE.value, finishAfter = isFinishAfterStart
            )
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    var isLandingCheckPermission = false
    /**
     * Copied from the landing parcel and read only when the offerwall fragment is first created,
     * so later changes do not reach an already cached instance.
     */
    var isClickMainAttendanceBox = false
    /**
     * Kept so onSaveInstanceState can write it back into the parcel.
     */
    var landingAdvertiseID: String? = null
    var isRefreshOfferwallList = false

    /**
     * Created tab fragments keyed by the names onSelected passes. Each name gets at most one
     * instance between two clearFragment calls.
     */
    private val fragmentList = hashMapOf<String, Fragment>()
    /**
     * Stays empty until the first selection, so onActivityResult forwards to no fragment before
     * then.
     */
    private var currentFragmentName: String = ""

    /**
     * Removes every fragment the manager holds, not only the cached ones, in one commit. Any
     * exception from the transaction is only logged, and the cache is still emptied so the next
     * selection builds fresh instances.
     */
    private fun clearFragment() {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.forEach {
                LogTracer.i { "MainActivity -> clearFragment -> removed($it)" }
                transaction.remove(it)
            }
            transaction.commit()
        } catch (e: Exception) {
            LogTracer.i { "MainActivity -> clearFragment -> Exception -> { ${e.message}" }
        }
        fragmentList.clear()
    }

    /**
     * Returns null for unknown names, so transactionFragment then only toggles the entries already
     * cached.
     */
    private fun makeFragmentByName(fragmentName: String): Fragment? {
        return when (fragmentName) {
            "OfferwallMainFragment" -> OfferWallMainFragment.createInstance(isClickMainAttendanceBox)
            "FeedMainFragment" -> FeedMainFragment.createInstance()
            "MoreMainFragment" -> MoreMainFragment.createInstance()
            "InventoryMainFragment" -> InventoryMainFragment.createInstance()
            "UseCashMainFragment" -> UseCashMainFragment.createInstance()
            else -> return null
        }
    }

    /**
     * The attendance flag must be set before onSelected because the offerwall fragment reads it at
     * creation. The tab view's currentTab is updated, and onSelected is also called directly.
     */
    private fun moveToLanding(parcel: MainParcel) {
        landingAdvertiseID = parcel.advertiseID
        isClickMainAttendanceBox = parcel.isClickMainAttendanceBox
        binding.avtCpMcaBottomTabMenuView.currentTab = parcel.bottomTabMenuType
        onSelected(parcel.bottomTabMenuType)
    }

    /**
     * Builds one transaction that adds the fragment on first use, then shows the requested entry
     * and hides every other cached one. Example: with Feed and More cached, selecting Use adds
     * Use, shows it, hides Feed and More, and sets currentFragmentName to "UseCashMainFragment".
     */
    private fun transactionFragment(fragmentName: String) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragmentList.containsKey(fragmentName)) {
            val fragment = makeFragmentByName(fragmentName)
            if (fragment !== null) {
                fragmentList[fragmentName] = fragment
                if (supportFragmentManager.findFragmentByTag(fragmentName) == null) {
                    transaction.add(R.id.avt_cp_mca_ly_content_view, fragment)
                }
            }
        }
        fragmentList.forEach { (key, value) ->
            if (key == fragmentName) {
                transaction.show(value)
                currentFragmentName = key
            } else {
                transaction.hide(value)
            }
        }
        transaction.commit()
    }

    /**
     * Reaches only FeedMainFragment instances in the cache, so nothing happens if the news tab was
     * not opened since the last clear.
     */
    fun feedTotalReward(reward: String) {
        fragmentList.values.forEach {
            if (it is FeedMainFragment) {
                it.feedTotalReward(reward)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the shown tab's fragment receives the result; hidden cached fragments do not.
        fragmentList[currentFragmentName]?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpMcaBottomTabMenuView.setCallback(activity = this, callback = this)

        // Saved state takes precedence over the launch intent, so after a recreation the last
        // shown tab is restored rather than the original landing tab. The intent extra is read
        // only when no saved parcel exists.
        var isLandingDecided = false
        savedInstanceState?.getParcelable<MainParcel>("parcel:bottom-tab-type")?.run {
            clearFragment()
            moveToLanding(this)
            isLandingDecided = true
        }
        if (isLandingDecided === false) {
            extraParcel<MainParcel>("parcel:bottom-tab-type")?.run {
                clearFragment()
                moveToLanding(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner after the activity's own teardown.
        binding.avtCpMcaLinearBanner.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Everything is cleared before the intent is examined. If neither a parcel nor the
        // matching request code is present, the container is left empty and only an error is
        // logged.
        clearFragment()
        /**
         * 1. parcel
         */
        val parcel = intent?.extras?.getParcelable<MainParcel>("parcel:bottom-tab-type")
        if (parcel !== null) {
            moveToLanding(parcel)
        } else {
            /**
             * 2. zenvitec
             */
            val isZenvitecSettingLanding = when (
                intent?.extras?.getInt(
                    "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_REQUEST_CODE",
                    0
                )
            ) {
                // Only 3900 selects the More tab. A missing key reads as the default 0 and falls
                // through to false.
                3900 -> true
                else -> false
            }

            if (isZenvitecSettingLanding === true) {
                binding.avtCpMcaBottomTabMenuView.currentTab = BottomTabMenuType.MORE
                onSelected(BottomTabMenuType.MORE)
            } else {
                LogTracer.e { "MainActivity --> onNewIntent --> { parcel= null }" }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Pauses the banner along with the activity; onResume mirrors this.
        binding.avtCpMcaLinearBanner.onPause()
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        if (actionName == Flower.ACTION_NAME_MENU_ON_MARK) {
            // The tab mark update is posted to the main looper so it runs on the UI thread after
            // the current call returns.
            Handler(Looper.getMainLooper()).post {
                binding.avtCpMcaBottomTabMenuView.bindTabOnMark()
            }
        }
        // Every event reaches every cached fragment, hidden ones included; the cast expects all of
        // them to extend MainBaseFragment.
        fragmentList.values.forEach {
            (it as MainBaseFragment<*>).onReceiveEvent(actionName)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpMcaLinearBanner.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        try {
            // Rebuilds the parcel from the live tab and landing fields so onCreate can restore the
            // same tab. A null advertise ID is stored as an empty string.
            val parcel = MainParcel(
                bottomTabMenuType = binding.avtCpMcaBottomTabMenuView.currentTab,
                advertiseID = landingAdvertiseID ?: "",
                isClickMainAttendanceBox = isClickMainAttendanceBox
            )
            outState.putParcelable("parcel:bottom-tab-type", parcel)
        } catch (e: Exception) {
            LogTracer.e { "MainActivity -> onSaveInstanceState -> Exception -> ${e.message}" }
        }
    }

    override fun onSelected(selectTab: BottomTabMenuType) {
        LogTracer.e { "MainActivity --> onSelected ${binding.avtCpMcaLinearBanner.isLoaded}" }

        // The banner is reloaded on a tab change only if it has already loaded once.
        if (binding.avtCpMcaLinearBanner.isLoaded) {
            binding.avtCpMcaLinearBanner.load()
        }

        // These names must match the ones in makeFragmentByName. Tab values not listed here change
        // nothing.
        when (selectTab) {
            BottomTabMenuType.OFFERWALL -> transactionFragment("OfferwallMainFragment")
            BottomTabMenuType.NEWS -> transactionFragment("FeedMainFragment")
            BottomTabMenuType.USE -> transactionFragment("UseCashMainFragment")
            BottomTabMenuType.INVENTORY -> transactionFragment("InventoryMainFragment")
            BottomTabMenuType.MORE -> transactionFragment("MoreMainFragment")
            else -> {}
        }
    }

    fun actionClose() {
        finish()
    }

}
