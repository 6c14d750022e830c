/*
 * Hosts the offer wall screen: a row of tab buttons over a paged list, plus an external offer wall
 * button and an attendance box button. Once the tab list is synchronized, initOfferWallList builds
 * the buttons, wires the pager to the inner adapter and fetches offer walls. Tab clicks, page
 * changes, activity results and broadcasts then route through the adapter, which rebuilds the list
 * for the visible tab only. The companion flag set by createInstance is read when the view is
 * created and cleared once the attendance dialog opens. The receiver registered in onViewCreated
 * is unregistered in onDestroyView, and the adapter must exist before the tab sync callback runs.
 */
package com.zenrovel.sdk.cashbutton.ui.offerwall

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResExternal
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallActionParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceBoxPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyOfferwallMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment

internal class OfferWallMainFragment : MainBaseFragment<AvtcbLyOfferwallMainFragmentBinding>() {
    companion object {
        const val CODE = "00000"
        const val NAME = "OfferwallMainFragment"
        /**
         * Lives in the companion, so it is shared by every instance; createInstance sets it and
         * showAttendanceBoxDialog resets it to false.
         */
        private var isClickMainAttendanceBox: Boolean = false
        fun createInstance(isClickMainAttendanceBox: Boolean): OfferWallMainFragment {
            this.isClickMainAttendanceBox = isClickMainAttendanceBox
            return OfferWallMainFragment()
        }
    }

    /**
     * Holds null when the activity's landing ID is null or empty, so later checks only need to
     * test for null.
     */
    var advertiseID: String? = null
    var tabList = listOf<OfferWallTabEntity>()
    /**
     * Updated only by onPageSelected; the adapter uses it to find the visible page's fragment and
     * tab.
     */
    private var currentPagePosition: Int = 0
    /**
     * Index i holds the button for tabList[i]; setTabBackground relies on this to style buttons by
     * pager position.
     */
    private val sectionButtonList = ArrayList<Button>()
    /**
     * Assigned in onViewCreated before the tab sync, because initViewPager and every request
     * callback use it.
     */
    lateinit var offerWallListPagerAdapter: OfferWallListPagerAdapter

    val bottomPadding: Int
        get() = binding.avtCpOmfLyBottom.height

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        advertiseID = if (parentActivity.landingAdvertiseID.isNullOrEmpty()) null else parentActivity.landingAdvertiseID
    }

    // region -> 위젯 설정 (Widget)
    private fun addTapButton(context: Context, position: Int, tabName: String) {
        Button(ContextThemeWrapper(context, R.style.Zenrovel_Widget_Button)).apply {
            // A width of 0 with weight 1 gives each tab an equal share of the row; for example, 3
            // tabs each take a third.
            this.layoutParams = LinearLayout.LayoutParams(0, 36.toPX.toInt(), 1f)
            this.setPadding(5.toPX.toInt(), 0, 5.toPX.toInt(), 0)
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            this.text = tabName
            this.setTextColor(ContextCompat.getColor(context, R.color.avtcb_color_button_0091ea_99a6b6))
            this.stateListAnimator = null
            this.setOnClickListener {
                // After moving the pager, the adapter rebuilds whatever tab currentPagePosition
                // names at that point.
                binding.avtCpOmfVpContent.setCurrentItem(position, true)
                offerWallListPagerAdapter.setListNotifyData()
            }
        }.also {
            sectionButtonList.add(it)
            binding.avtCpOmfLyTab.addView(it)
        }
    }

    private fun checkExternalOfferwall() {
        // Only the first true branch runs, so requestExternal is called at most once; if both
        // flags are false, no request is made and the external button keeps its layout visibility.
        when {
            PrefRepository.OfferWall.useExternal -> {
                LogTracer.i { "OfferwallMainFragment -> checkExternalOfferwall PrefRepository.Offerwall.useExternal -> ${PrefRepository.OfferWall.useExternal}" }
                requestExternal()
            }
            PrefRepository.Account.userLevelUp -> {
                LogTracer.i { "OfferwallMainFragment -> checkExternalOfferwall -> PrefRepository.Account.userLevelUp -> ${PrefRepository.Account.userLevelUp}" }
                requestExternal()
            }
        }
    }

    private fun initOfferWallList() {
        // Skipped when isAvailable() is false, so a sync result that arrives late does not touch
        // the views.
        if (isAvailable()) {
            if (tabList.isNotEmpty()) {
                // Clearing the list keeps each new button's list index equal to its tab position.
                sectionButtonList.clear()
                tabList.forEachIndexed { index, item ->
                    context?.let { context -> addTapButton(context, index, item.tabName) }
                }
                // Buttons must be added first, because setTabBackground indexes sectionButtonList,
                // and tab 0 starts selected.
                setTabBackground(0)
                initViewPager()
                requestOfferWalls()
            } else {
                // With no tabs there is nothing to page through, so the user sees an error and the
                // activity closes when it is confirmed.
                MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_message_error_common) {
                    parentActivity.finish()
                }.show()
            }
        }
    }

    private fun initViewPager(isShow: Boolean = false) {
        binding.avtCpOmfVpContent.apply {
            adapter = offerWallListPagerAdapter
            // Keeps every page alive off screen; for example, 4 tabs give a limit of 3, so
            // switching tabs reuses fragments already held in fragmentList.
            offscreenPageLimit = tabList.size - 1
            // Called with isShow, which is false unless a caller passes true.
            setSwipePagingEnabled(isShow)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // do Nothing!!!
                }

                // Keeps the button styling and currentPagePosition in step with the page actually
                // shown.
                override fun onPageSelected(position: Int) {
                    setTabBackground(position)
                    currentPagePosition = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // do Nothing!!!
                }
            })
        }
    }

    /**
     * Example with 5 tabs and position 2: buttons 1 and 3 get center-unselect, 2 gets
     * center-select, 0 gets left-unselect from the first loop, and 4 gets right-unselect from the
     * second. The position 0 branch also restyles index 1 when that button exists.
     */
    private fun setTabBackground(position: Int) {
        context?.also { context ->
            when (position) {
                0 -> {
                    sectionButtonList[position].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_left_select_tab_background)
                    sectionButtonList.getOrNull(position + 1)?.background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_center_unselect_tab_background)
                }
                sectionButtonList.size - 1 -> {
                    sectionButtonList[position - 1].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_center_unselect_tab_background)
                    sectionButtonList[position].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_right_select_tab_background)
                }
                else -> {
                    sectionButtonList[position - 1].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_center_unselect_tab_background)
                    sectionButtonList[position].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_center_select_tab_background)
                    sectionButtonList[position + 1].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_center_unselect_tab_background)
                }
            }
            if (position - 1 > 0) {
                for (i in 0 until position - 1) {
                    sectionButtonList[i].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_left_unselect_tab_background)
                }
            }
            if (position + 2 < sectionButtonList.size) {
                for (i in position + 2 until sectionButtonList.size) {
                    sectionButtonList[i].background = ContextCompat.getDrawable(context, R.drawable.avtcb_shp_right_unselect_tab_background)
                }
            }
        }
        // The selected tab's button is disabled, so tapping it again does nothing; every other
        // button stays enabled.
        for (i in 0 until sectionButtonList.size) {
            sectionButtonList[i].isEnabled = position != i
        }
        // Asks the tab row to lay out again so the new backgrounds and enabled states take effect.
        binding.avtCpOmfLyTab.requestLayout()
    }

    private fun showAttendanceBoxDialog() {
        val attendanceBoxPopupDialog = AttendanceBoxPopupDialog()
        attendanceBoxPopupDialog.show(parentActivity.supportFragmentManager, attendanceBoxPopupDialog.tag)
        // Resetting the shared flag stops the dialog from opening again the next time a view is
        // created.
        isClickMainAttendanceBox = false
    }

    /**
     * Slides the external button down by the bottom layout's height and the attendance button
     * right by its own width, each over 500 ms; showBottomButton moves them back to 0.
     */
    fun hideBottomButton() {
        if (binding.avtCpOmfButtonOpenExternalOfferwall.isVisible) {
            val translationX = AnimatorSet().apply {
                this.duration = 500
                this.interpolator = AccelerateInterpolator()
                // Animates from the current translation, so a call made mid-animation continues
                // from where the button is.
                this.playTogether(ObjectAnimator.ofFloat(binding.avtCpOmfButtonOpenExternalOfferwall, "translationY", binding.avtCpOmfButtonOpenExternalOfferwall.translationY, binding.avtCpOmfLyBottom.height.toFloat()))
            }
            translationX.start()
        }
        if (binding.avtCpOmfBaseAttendanceBoxButton.isVisible) {
            val translationX = AnimatorSet().apply {
                this.duration = 500
                this.interpolator = AccelerateInterpolator()
                this.playTogether(ObjectAnimator.ofFloat(binding.avtCpOmfBaseAttendanceBoxButton, "translationX", binding.avtCpOmfBaseAttendanceBoxButton.translationX, binding.avtCpOmfBaseAttendanceBoxButton.width.toFloat()))
            }
            translationX.start()
        }
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or action returns at once; only the attendance-available action is
            // handled.
            when (intent?.action ?: return) {
                Flower.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE -> {
                    binding.avtCpOmfBaseAttendanceBoxButton.updateAttendanceBoxAvailable(true)
                }
            }
        }
    }

    // endregion

    // region Override Fragment
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses childFragmentManager so the page fragments belong to this fragment.
        offerWallListPagerAdapter = OfferWallListPagerAdapter(this@OfferWallMainFragment.childFragmentManager)
        binding.avtCpOmfHeader.apply {
            actionClose { parentActivity.actionClose() }
        }
        // Tabs are read from preferences only inside the sync callback, so initOfferWallList sees
        // the synchronized list.
        AppDataStore.OfferwallTab.synchronization {
            tabList = PrefRepository.OfferWall.tabList
            initOfferWallList()
        }
        checkExternalOfferwall()
        if (isClickMainAttendanceBox) {
            showAttendanceBoxDialog()
        }
        binding.avtCpOmfBaseAttendanceBoxButton.action {
            // The dialog opens only when the attendance box reports it is available; otherwise a
            // snackbar explains why it did not open.
            if (AppDataStore.AttendanceBox.isAvailable()) {
                showAttendanceBoxDialog()
            } else {
                parentActivity.showSnackBar(R.string.zenrovel_string_attendance_box_toast_is_not_available_info_message)
            }
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; this registration is
        // paired with the unregister in onDestroyView.
        ContextCompat.registerReceiver(parentActivity, actionReceiver, Flower.makeFlowerFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        binding.avtCpOmfBaseAttendanceBoxButton.updateAttendanceBoxAvailable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled result is ignored for every request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        // Only results for request code 11001 carry the offer wall action parcel read below.
        if (requestCode == 11001) {
            if (intent == null) {
                return
            }
            intent.extras
                ?.also {
                    with(it) {
                        getParcelable<OfferWallActionParcel>("parcel:offerwall-action-result")
                            ?.also { offerWallActionParcel ->
                                if (offerWallActionParcel.journeyType == OfferWallJourneyType.NONE) {
                                    if (offerWallActionParcel.forceRefresh) {
                                        requestOfferWalls(isRetry = false, isCheckAdvertiseID = false)
                                    }
                                } else {
                                    offerWallListPagerAdapter.changeSection(offerWallActionParcel.currentPosition, offerWallActionParcel.journeyType)
                                }

                            }
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so the receiver is dropped each time the view
        // is destroyed.
        parentActivity.unregisterReceiver(actionReceiver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes only when the fragment becomes visible and the activity has flagged a refresh;
        // clearing the flag keeps it to one refresh per request.
        if (hidden.not() && parentActivity.isRefreshOfferwallList) {
            offerWallListPagerAdapter.listRefresh()
            parentActivity.isRefreshOfferwallList = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Brings back any buttons that hideBottomButton slid away, so they are in place when the
        // fragment returns.
        showBottomButton()
    }
    // endregion

    // region -> Listeners and Callbacks

    override fun receiveOnMark() {
        // Only exceptions thrown while the request starts are logged here; errors from the network
        // call come back through onFailure.
        try {
            requestOfferWalls()
        } catch (e: Exception) {
            LogTracer.e { "OfferwallMainFragment -> receiveOnMark -> Exception { ${e.message}" }
        }
    }

    override fun receiveBalanceUpdate() {
        binding.avtCpOmfHeader?.refreshBalance()
    }
    // endregion

    // region -> Remote (Retrofit / Socket)

    fun requestOfferWalls(isRetry: Boolean = false, isCheckAdvertiseID: Boolean = true, callback: () -> Unit = {}) {
        // The dialog is shown before the call and dismissed in both callbacks, but only while
        // isAvailable() holds.
        loadingDialog.show()
        ApiAdvertising.getOfferwalls(
                object : IEnvelopeCallback<ResOfferWallList> {
                    override fun onFailure(failure: EnvelopeFailure) {
                        if (isAvailable()) {
                            // On failure the visible list shows its error state, and the data held
                            // before the failure is kept.
                            offerWallListPagerAdapter.setListStatus(ComplexListView.ComplexStatus.ERROR)
                            loadingDialog.dismiss()
                        }
                    }

                    override fun onSuccess(success: ResOfferWallList) {
                        if (isAvailable()) {
                            // The caller's callback runs before setData, so it acts before the
                            // list is rebuilt.
                            callback.invoke()
                            offerWallListPagerAdapter.setData(isRetry, success)
                            loadingDialog.dismiss()
                        }
                    }
                }
        )
    }

    fun showBottomButton() {
        // Each button animates only if it is visible and still offset, so calling this when the
        // buttons are already in place does nothing.
        if (binding.avtCpOmfButtonOpenExternalOfferwall.isVisible && binding.avtCpOmfButtonOpenExternalOfferwall.translationY != 0f) {
            val translationX = AnimatorSet().apply {
                this.duration = 500
                this.interpolator = AccelerateInterpolator()
                this.playTogether(ObjectAnimator.ofFloat(binding.avtCpOmfButtonOpenExternalOfferwall, "translationY", binding.avtCpOmfButtonOpenExternalOfferwall.translationY, 0f))
            }
            translationX.start()
        }
        if (binding.avtCpOmfBaseAttendanceBoxButton.isVisible && binding.avtCpOmfBaseAttendanceBoxButton.translationX != 0f) {
            val translationX = AnimatorSet().apply {
                this.duration = 500
                this.interpolator = AccelerateInterpolator()
                this.playTogether(ObjectAnimator.ofFloat(binding.avtCpOmfBaseAttendanceBoxButton, "translationX", binding.avtCpOmfBaseAttendanceBoxButton.translationX, 0f))
            }
            translationX.start()
        }
    }

    private fun requestExternal() {
        ApiAdvertising.getExternal(
                object : IEnvelopeCallback<ResExternal> {
                    override fun onSuccess(success: ResExternal) {
                        if (isAvailable()) {
                            // Stores the server's external flag, and stores outList only when
                            // dataString is non-null, so a null keeps the previous value.
                            PrefRepository.OfferWall.let { entity ->
                                val isUseExternal = success.useExternal
                                with(entity) {
                                    useExternal = isUseExternal
                                    LogTracer.i { "OfferwallMainFragment -> checkExternalOfferwall -> requestExternal() -> useExternal : $isUseExternal" }
                                    success.dataString?.also { outList = it }
                                }
                                with(binding) {
                                    avtCpOmfButtonOpenExternalOfferwall.also {
                                        // The button's visibility follows the fresh flag, and its
                                        // click opens the external page through Flower.
                                        it.toVisible(isUseExternal)
                                        it.setOnClickListener { Flower.landingExternalPage("page_external_offerwall") }
                                    }
                                }
                            }
                        }
                    }

                    // On failure nothing changes: the stored flag and the button stay as they
                    // were.
                    override fun onFailure(failure: EnvelopeFailure) {
                    }
                }
        )
    }

    // endregion

    inner class OfferWallListPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * The list last built for the visible tab; changeSection indexes it with the position
         * returned from the action screen.
         */
        private var offerWalls: List<OfferWallItemEntity> = ArrayList()
        /**
         * Maps a page position to the fragment created by getItem; a position is missing until its
         * page has been created.
         */
        private val fragmentList: HashMap<Int, OfferWallListFragment?> = hashMapOf()
        /**
         * The latest offer wall response; each tab's list is derived from it on demand through
         * makeOfferwallList.
         */
        private var offerWallData: ResOfferWallList = ResOfferWallList()

        fun changeSection(currentPosition: Int, journeyType: OfferWallJourneyType) {
            // A position past the end of the built list triggers a full refetch; for example, with
            // 3 items a position of 3 gives 2 < 3, so requestOfferWalls runs.
            if (offerWalls.size - 1 < currentPosition) {
                requestOfferWalls()
            } else {
                // Otherwise the item at that position is moved in the cached response, and the
                // list is rebuilt without a network call.
                offerWallData.changeSection(offerWalls[currentPosition], journeyType)
                listRefresh()
            }
        }

        /**
         * Each fragment is recorded as it is created, so getCurrentFragment can later find it by
         * position.
         */
        override fun getItem(position: Int): Fragment {
            return OfferWallListFragment.createInstance(position).apply {
                fragmentList[position] = this
            }
        }

        /**
         * Page count follows tabList, so tabList must be set before the adapter is attached.
         */
        override fun getCount(): Int = tabList.size

        /**
         * Returns null when the visible page's fragment has not been created, in which case the
         * refresh methods below do nothing.
         */
        private fun getCurrentFragment(): OfferWallListFragment? = fragmentList[currentPagePosition]

        /**
         * Rebuilds the visible tab's list and calls the list adapter's refresh with the given
         * delay and first-check flag, unlike setListNotifyData, which only notifies the change.
         */
        fun listRefresh(delayMilliseconds: Int = 0, isFirstTimeCheckList: Boolean = false) {
            getCurrentFragment()?.also {
                offerWalls = offerWallData.makeOfferwallList(tabList[currentPagePosition])
                it.offerWallAdapter.setOfferWalls(offerWalls)
                it.offerWallAdapter.refresh(delayMilliseconds, isFirstTimeCheckList)
            }
        }

        /**
         * Stores the response first, so the rebuilt list and the advertise ID check both use the
         * new data.
         */
        fun setData(isRetry: Boolean = false, data: ResOfferWallList) {
            offerWallData = data
            setListNotifyData()
            getCurrentFragment()?.also {
                it.offerWallAdapter?.checkAdvertiseID(isRetry)
            }
        }

        /**
         * Only the visible tab is rebuilt; other pages are rebuilt when they become current and a
         * method like this one runs again.
         */
        fun setListNotifyData() {
            getCurrentFragment()?.also {
                offerWalls = offerWallData.makeOfferwallList(tabList[currentPagePosition])
                it.offerWallAdapter.setOfferWalls(offerWalls)
                it.offerWallAdapter.notifyDataSetChanged()
            }
        }

        fun setListStatus(status: ComplexListView.ComplexStatus) {
            // Each step is null-safe, so this does nothing when the current fragment or its
            // binding is missing.
            getCurrentFragment()?.binding?.avtCpOlfWrapList?.setStatus(status)
        }
    }

}
