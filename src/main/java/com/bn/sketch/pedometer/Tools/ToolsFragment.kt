/*
 * Builds the tools screen from three parts: a native ad template, a title showing the stored
 * points, and a list of tool entries. onCreateView inflates the binding and requests the ad.
 * onViewCreated then wires the points dialog, fills the child ListFragment tagged "tools_list"
 * with item maps, and later inserts an AR entry at the top from a callback. A preference listener
 * registered in onResume refreshes the title whenever the points key changes, and it is
 * unregistered in onDestroyView.
 */
package com.bn.sketch.pedometer.Tools

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import app.ui.binding.DialogTemplateBinding
import com.bn.sketch.ListFragment
import com.bn.sketch.pedometer.AR.ARFragment
import com.bn.sketch.pedometer.R
import com.google.android.gms.tasks.OnSuccessListener
import app.ui2.AdManager
import app.ui2.InterstitialFragment
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.pedometer.ui.ItemAdapter
import app.pedometer.ui.MenuItemHolder
import app.pedometer.ui.PointsDialogFragment

class ToolsFragment : InterstitialFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; later uses go through ?. and do nothing
     * once the view is gone.
     */
    private var binding: DialogTemplateBinding? = null
    /**
     * Found by tag in onViewCreated and kept so the AR callback can insert into it after setup has
     * returned.
     */
    private var listFragment: ListFragment? = null

    // MUST: create and return the fragment's view hierarchy.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DialogTemplateBinding.inflate(layoutInflater, container, false)
        try {
            // 加载原生广告并在 TemplateView 中显示
            AdManager.setNativeAd(requireContext(),getString(R.string.native_ad_unit_main),binding!!.templateView)
        } catch (e: Exception) {
            PedometerHelper.logError("$binding:onCreateView:${e.message}")
        }
        return binding?.root
    }

    // 只刷新 UI，不重复监听
    private fun refreshPoints() {
        try{
            binding?.titleView?.let {
                // Reads the current value on each call; if reading it or requireContext throws,
                // the catch shows 0 instead.
                it.text = getString(R.string.points, PointManager.getPoint(requireContext()))
            }
        }catch (e:Exception){
            binding?.titleView?.let {
                it.text = getString(R.string.points,0)
            }
            PedometerHelper.logError("$this:SetPoint:${e.message}")
        }
    }

    override fun onDestroyView() {
        try{
            // 正确注销监听器
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .unregisterOnSharedPreferenceChangeListener(this)
        }catch (e:Exception){
            PedometerHelper.logError("$this:onDestroyView:${e.message}")
        }
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        try{
            // 注册点数变化监听器
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .registerOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onResume:${e.message}")
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        try{
            // Only changes to PointManager.pointKey refresh the title; a null key throws at key!!,
            // the catch logs it and nothing is refreshed.
            if (key!! == PointManager.pointKey) {
                // 点数变化，刷新 UI
                refreshPoints()
            }
        }catch (e:Exception){
            PedometerHelper.logError("$this:onSharedPreferenceChanged:${e.message}")
        }
    }

    // View 已经创建完，在这里注册回调并填充列表
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try{
            // The tapped view is passed on to openDialog, which does not read it.
            binding?.compatContainer?.setOnClickListener {
                openDialog(this, it)
            }
        }catch (e:Exception){
            PedometerHelper.logError("$this:onViewCreated:${e.message}")
        }
            // 显示当前点数
            refreshPoints()
            // Tools List
            try{
                // If no fragment has this tag, casting null to ListFragment throws, the catch logs
                // it and the list gets no entries.
                listFragment = childFragmentManager.findFragmentByTag("tools_list") as ListFragment
                listFragment?.setAdapter(ItemAdapter(this))
                // Clearing first means a repeated onViewCreated rebuilds the entries instead of
                // appending to the ones already there.
                listFragment?.clearItems()
                // 添加放大镜项
                val arItem = HashMap<String, Any>()
                // Each entry is a map whose TYPE value picks the row kind, while the
                // MenuItemHolder keys carry icon, title, description, type name and a point value
                // of 1.
                arItem[ItemAdapter.TYPE] = ItemAdapter.TYPE_MAIN
                arItem[MenuItemHolder.keys.iconKey] = R.drawable.bear
                arItem[MenuItemHolder.keys.titleKey] = getString(R.string.camera)
                arItem[MenuItemHolder.keys.descKey] = getString(R.string.btn_camera_desc)
                arItem[MenuItemHolder.keys.typeKey] = "magnifier"
                arItem[MenuItemHolder.keys.pointKey] = 1
                // Without a camera the entry is still added, but nofuncKey carries a tip naming
                // the camera.
                if (!requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    arItem[MenuItemHolder.keys.nofuncKey] = getString(R.string.no_func_tip, getString(R.string.camera))
                }
                listFragment?.addItem(arItem, true)
                // 添加 Compass 指南针项
                val compassItem = HashMap<String, Any>()
                compassItem[ItemAdapter.TYPE] = ItemAdapter.TYPE_MAIN
                compassItem[MenuItemHolder.keys.iconKey] = R.drawable.walkman
                compassItem[MenuItemHolder.keys.titleKey] = getString(R.string.compass)
                compassItem[MenuItemHolder.keys.descKey] = getString(R.string.btn_compass_desc)
                compassItem[MenuItemHolder.keys.typeKey] = "compass"
                compassItem[MenuItemHolder.keys.pointKey] = 1
                val sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
                val isSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                // getDefaultSensor returns null when there is no magnetic field sensor; the
                // compass entry is then added with a nofuncKey tip.
                if (isSensor == null) {
                    compassItem[MenuItemHolder.keys.nofuncKey] = getString(R.string.no_func_tip, getString(R.string.compass))
                }
                listFragment?.addItem(compassItem, true)
                // These four rows carry only a TYPE value and no icon, title or point keys.
                val subItem = HashMap<String, Any>()
                subItem[ItemAdapter.TYPE] = ItemAdapter.TYPE_SUB
                listFragment?.addItem(subItem, true)
                val calorieItem = HashMap<String, Any>()
                calorieItem[ItemAdapter.TYPE] = ItemAdapter.TYPE_CALORIE
                listFragment?.addItem(calorieItem, true)
                val distanceItem = HashMap<String, Any>()
                distanceItem[ItemAdapter.TYPE] = ItemAdapter.TYPE_DISTANCE
                listFragment?.addItem(distanceItem, true)
                val timeItem = HashMap<String, Any>()
                timeItem[ItemAdapter.TYPE] = ItemAdapter.TYPE_TIME
                listFragment?.addItem(timeItem, true)
                // The answer arrives later in a callback, after the six entries above are in
                // place.
                ARFragment.Companion.checkAvailability2(requireContext(), object : OnSuccessListener<Boolean> {
                    override fun onSuccess(isARCoreInstalled: Boolean) {
                        try{
                            val addArItem = HashMap<String, Any>()
                            addArItem[ItemAdapter.TYPE] = ItemAdapter.TYPE_MAIN
                            addArItem[MenuItemHolder.keys.iconKey] = R.drawable.ar
                            addArItem[MenuItemHolder.keys.titleKey] = getString(R.string.ar_title)
                            addArItem[MenuItemHolder.keys.descKey] = getString(R.string.ar_start_placeholder_compact)
                            addArItem[MenuItemHolder.keys.typeKey] = "ar"
                            addArItem[MenuItemHolder.keys.bundleKey] = true
                            // Index 0 puts AR first, so the final order is AR, magnifier, compass,
                            // sub, calorie, distance, time.
                            listFragment?.insertItem(0,addArItem,true)
                        } catch (e: Exception) {
                            // Inside this anonymous object, $this refers to the listener, not the
                            // fragment.
                            PedometerHelper.logError("$this:onSuccess:${e.message}")
                        }
                    }
                })
            } catch (e: Exception) {
                PedometerHelper.logError("$this:onViewCreated:${e.message}")
            }
    }
    private fun openDialog(fragment:ToolsFragment,view:View){
        try {
            // Uses the parent fragment manager and a shared dialog instance; any exception is only
            // logged.
            PointsDialogFragment.instance.showOnce(fragment.parentFragmentManager)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:setOnClickListener:${e.message}")
        }
    }
}
