/*
 * Hosts the main map screen: a drawer with the user profile and menus, a navigation host with
 * requirement, field and panel destinations, status icons, a rolling warning bar and flight
 * statistics. onCreate runs setup in a fixed order (drawer, map, views, listeners, data), because
 * initListener uses the check adapter that initViews creates. Destination changes and the scroll
 * board, close and FAB buttons share animationState and lastFragmentId to choose which
 * MotionLayout scene is loaded and which transition runs. View models deliver the user profile,
 * fault dictionary, no-fly zones and SDK expiry through LiveData observers. Network callbacks and
 * onResume rebuild the warning list.
 */
package com.galronix.gs.online.app.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.TestActivity
import com.galronix.gs.online.app.ui.animation.AnimationUtils
import com.galronix.gs.online.app.ui.animation.ScrollBoard
import com.galronix.gs.online.app.ui.bs.BaseStationInfoActivity
import com.galronix.gs.online.app.ui.bs.BaseStationViewModel
import com.galronix.gs.online.app.ui.check.CheckViewModel
import com.galronix.gs.online.app.ui.comm.OfflineActivity
import com.galronix.gs.online.app.ui.config.MapDataParserUtil
import com.galronix.gs.online.app.ui.control.CleanDialog
import com.galronix.gs.online.app.ui.drawer.DrawerMenu
import com.galronix.gs.online.app.ui.drawer.DrawerMenuAdapter
import com.galronix.gs.online.app.ui.drawer.DrawerMenuType
import com.galronix.gs.online.app.ui.drawer.DrawerViewModel
import com.galronix.gs.online.app.ui.drawer.GsLogUploadActivity
import com.galronix.gs.online.app.ui.drawer.UserClientType
import com.galronix.gs.online.app.ui.feedback.FeedbackActivity
import com.galronix.gs.online.app.ui.field.FieldFragment
import com.galronix.gs.online.app.ui.panel.PanelFragment
import com.galronix.gs.online.app.ui.person.PersonCenterActivity
import com.galronix.gs.online.app.ui.requirement.RequirementFragment
import com.galronix.gs.online.app.ui.statistics.OperationStatisticsAdapter
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.app.ui.task.mytask.TaskActivity
import com.galronix.gs.online.app.ui.uav.UavManagerActivity
import com.galronix.gs.online.app.ui.uav.UavViewModel
import com.galronix.gs.online.lib.map.BaseMapActivity
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import com.galronix.gs.online.lib.repository.bean.TextAndValue
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.lib.repository.model.SdkExpirationInfo
import com.galronix.gs.online.sdk.ui.roll.RollTextView
import com.esri.arcgisruntime.mapping.view.MapView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import app.offline.OfflineManager
import app.routeplan.api.RoutePlanFacade
import app.xlog.AppSettings
import app.xlog.toast
import app.common.util.SharedPrefsStore
import app.wifi.format.CurrencyFormatter
import com.blankj.utilcode.util.KeyboardUtils
import app.common.util.AppUtils
import app.map.layers.LocationTracker
import app.map.layers.MapTitleHolder
import androidx.lifecycle.asLiveData
import app.map.tiles.coord.LocationInfo
import app.guide.listener.OrientationSensor
import app.map.coord.getMapSourceType
import app.net.api.ServerConfig
import uav.control.UavController
import uav.control.UavManager
import g.m.c.a.d.d.user.UserStore
import app.tts.TtsManager
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.DividerDecoration
import app.ui.dialog.CommonDialog
import app.ui.dialog.ConfirmDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener
import app.ui.fault.processing.FaultListViewModel
import app.ui.uav.dialog.nightlight.NightLightDialog
import app.global.getVersionInfo
import app.xlog.toastRes
import app.global.toastResource
import app.global.getActivity

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.system.exitProcess


class MainActivity : BaseMapActivity(
    ServerConfig.urlBase
) {

    /**
     * Callers pass FROM_WELCOME or FROM_LOGIN as the "value" extra. onCreate reads it with a
     * default of 0, so a missing extra behaves like FROM_WELCOME, and only FROM_LOGIN starts
     * verifySdkExpiration.
     */
    companion object {
        const val FROM_WELCOME = 0
        const val FROM_LOGIN = 1

        fun launch(context: Context, value: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("value", value)
            context.startActivity(intent)
        }
    }


    /**
     * Holds the collection of one UAV's firmware flow. initUavNightLight cancels it before
     * starting another, so at most one UAV drives the night-light button at a time.
     */
    private var lastUavJob: Job? = null
    private val mainViewModel: MainViewModel by viewModels()
    internal val drawerViewModel: DrawerViewModel by viewModels()
    internal val checkViewModel: CheckViewModel by viewModels()
    internal val uavViewModel: UavViewModel by viewModels()
    val taskViewModel: TaskViewModel by viewModels()
    internal val baseStationViewModel: BaseStationViewModel by viewModels()

    /**
     * Records which sheet layout is showing and whether it is expanded. Every HIGH state matches
     * the MotionLayout end position and every LOW state matches its start. The click handlers
     * switch on this value and the destination listener resets it, so any new branch must keep the
     * value and the transition in step.
     */
    private var animationState = AnimationUtils.REQUIREMENT_LOW
    /**
     * -1 means no destination has been seen yet. The requirement branch uses this to keep the
     * initial scene and REQUIREMENT_LOW on first arrival.
     */
    private var lastFragmentId = -1

    /**
     * Created in initViews. initListener and updateNightModelState both use it, so they must run
     * after initViews.
     */
    internal lateinit var mCheckAdapter: DrawerMenuAdapter

    /**
     * Built on first access, which is in initViews. updateNightModelState changes its first entry
     * in place, and the check adapter holds this same list.
     */
    internal val drawerMenus: ArrayList<DrawerMenu> //检查项
            by lazy {
                drawerViewModel.getDrawerMenuCheckList()
            }


    /**
     * 当前定位信息
     */
    internal var mCurrLocation: LocationInfo? = null

    /**
     * 是否旋转地图
     */
    internal var mIsRotateMap = false
    /**
     * The adapter is built on mOperationStatisticsList itself. updateRealtimeStatistics therefore
     * writes entries 0 and 1 in place and only needs to notify the adapter.
     */
    private var mOperationStatisticsAdapter: OperationStatisticsAdapter? = null
    private var mOperationStatisticsList: List<TextAndValue> = ArrayList()

    /**
     * Same pattern as the operation statistics: updateSpotStatistics writes entries 0 to 2 of
     * mSpotStatisticsList in place, then notifies this adapter.
     */
    private var mSpotStatisticsAdapter: OperationStatisticsAdapter? = null
    private var mSpotStatisticsList: List<TextAndValue> = ArrayList()
    /**
     * mWarningList holds the current warning texts. mBeforeWarningList holds what was last pushed
     * to the rolling view, so the view is only given a new list when the texts change.
     */
    private var mWarningList: ArrayList<String> = ArrayList()
    private var mBeforeWarningList: ArrayList<String> = ArrayList()

    /**
     * true locks the drawer closed and turns btnOpenDrawer into a back button. initListener tests
     * the lock mode to decide between going back and opening the drawer. false unlocks the drawer
     * and restores the drawer icon. The view tag is rewritten to match the new icon.
     */
    private fun drawerLayoutShowBack(showBack: Boolean) {
        if (showBack) {
            findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            findViewById<ImageView>(R.id.btnOpenDrawer).setImageResource(R.drawable.ui_main_back)
            findViewById<ImageView>(R.id.btnOpenDrawer).tag = "skin:ui_xml_bg_round_3dp_white_selector:background|skin:ui_main_back:src"
        } else {
            findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            findViewById<ImageView>(R.id.btnOpenDrawer).setImageResource(R.drawable.ui_button_drawer)
            findViewById<ImageView>(R.id.btnOpenDrawer).tag = "skin:ui_xml_bg_round_3dp_white_selector:background|skin:ui_button_drawer:src"
        }

        // Runs after the icon and tag are changed, so ModePreferences is applied to the view in
        // its new state.
        ModePreferences.getInstance().applyTo(findViewById<ImageView>(R.id.btnOpenDrawer))
    }

    /**
     * Fills the drawer header from the profile: avatar, ids, account, group, balance and estimated
     * usage. With a network, it then checks the pilot role and the visibility of the asset row.
     * The header click always opens the person center with the account text shown in tvTel.
     */
    private fun fillUserData(user: PersonalInfo) {
        // 头像
        try {
            // Glide.with refuses an activity that is finishing or destroyed. The state check and
            // the catch keep a late profile response from crashing the screen.
            if (!isFinishing && !isDestroyed) {
                Glide.with(this)
                    .load(user.avatar)
                    .apply(
                        RequestOptions().placeholder(R.mipmap.ic_launcher_round)
                            .error(R.mipmap.ic_launcher_round)
                            .fallback(R.mipmap.ic_launcher_round)
                            .transform(CenterCrop(), RoundedCorners(180))
                    ).into(findViewById<ImageView>(R.id.ivAvatar))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // id
        findViewById<TextView>(R.id.tvId).text = user.staffNum

        // 名字
        findViewById<TextView>(R.id.tvRealName).text = user.realName

        // 账号
        findViewById<TextView>(R.id.tvTel).text =
            when (user.accountType) {
                1 -> user.phone
                2 -> user.email
                3 -> user.userName
                else -> ""
            }

        // 小组
        if (user.servs.split(",").size > 1) {
            var serv = user.servs.split(",")[1]
            findViewById<TextView>(R.id.tvGroup).text =
                serv + " | " + user.teamName
        }

        // 点击头像跳转至个人中心
        findViewById<RelativeLayout>(R.id.clHead).setOnClickListener {
            PersonCenterActivity.launch(this@MainActivity, findViewById<TextView>(R.id.tvTel).text.toString())
        }

        // 账户余额(元)
        val balance = user.balance / 100.toFloat()
        findViewById<TextView>(R.id.tvAccountBalance).text =
            CurrencyFormatter.formatPrice(balance)

        // 预计用量 unitFlag:用量单位 1-分钟 2-亩
        val unitFlag = user.unitFlag
        var unitText = ""
        if (unitFlag == 1) {
            unitText = getString(R.string.minute)
        } else if (unitFlag == 2) {
            unitText = getString(R.string.mu)
        }
        // If unitFlag is neither 1 nor 2, the amount is shown with no unit.
        findViewById<TextView>(R.id.tvEstimate).text = user.preConsumeAmount.toString() + unitText

        // 判断用户角色
        if (!AppUtils.isNetworkConnected(this)) {
            return
        }
        var roleTypes = user.roleTypes
        var isAccess = user.roleTypes.toLowerCase().contains("pilot")
        Timber.e("Person Info : roleTypes = $roleTypes isAccess = $isAccess")
        // The role text is lowercased, so "Pilot" or "PILOT" passes. Without it, confirm closes
        // the activity, while cancel only dismisses the dialog and leaves the user on this screen.
        if (!user.roleTypes.toLowerCase().contains("pilot")) {
            val dialog = CommonDialog()
            dialog.setMessageRes(R.string.roles_invalid)
            dialog.setConfirmText(R.string.confirm)
            dialog.setConfirmListener(View.OnClickListener {
                this.finish()
            })
            dialog.setCancelListener(View.OnClickListener {
                dialog.dismiss()
            })
            dialog.show(supportFragmentManager, null)


        }

        // 收费模式
        if (UserClientType.isChargeMode(user.useClientType)) {
            findViewById<View>(R.id.rlAsset).visibility =
                if (OfflineManager.isOfflineMode) View.GONE else View.VISIBLE
        }
    }

    /**
     * Id 0 selects a RequirementFragment and id 1 a FieldFragment among the nav host's children.
     * The first match in child order wins. Any other id, a missing host, or no match returns null.
     */
    private fun getFragment(fromFragmentId: Int): Fragment? {
        val navHost = supportFragmentManager.findFragmentById(R.id.navHost)
        navHost?.childFragmentManager?.fragments?.forEach {
            if (fromFragmentId == 0) {
                if (it is RequirementFragment) {
                    return it
                }
            }
            if (fromFragmentId == 1) {
                if (it is FieldFragment) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Requested in onCreate with request code 1. onPermissionsGranted compares the granted count
     * against this array's size.
     */
    internal val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Wires click, navigation, flow and network listeners. It reads mCheckAdapter, so initViews
     * must run first. Its network registration is paired with the removal in onDestroy.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        initNightLight()

        // A long press on the avatar opens TestActivity. Returning true consumes the press, so no
        // ordinary click follows.
        findViewById<ImageView>(R.id.ivAvatar).setOnLongClickListener {

            TestActivity.launch(this@MainActivity)
            true
        }

        // Reads the lock mode that drawerLayoutShowBack set. When the drawer is locked closed, the
        // button goes back and hides the keyboard. Otherwise it opens the drawer.
        findViewById<ImageView>(R.id.btnOpenDrawer).setOnClickListener {
            if (findViewById<DrawerLayout>(R.id.drawerLayout).getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                onBackPressed()
                hideKeyboard()
            } else {
                findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
            }
        }
        findViewById<ImageView>(R.id.btnManager).setOnNoDoubleClickListener {
            UavManagerActivity.launch(this)
        }
        findViewById<ImageView>(R.id.btnClean).setOnClickListener {
            // The preconditions are checked in order, and each shows its own toast and stops: no
            // UAV, UAV offline, spray system not yet reported, operation state not operable. The
            // clean dialog opens only after all four pass.
            if (UavManager.currentUav == null) {
                toastRes(R.string.uav_not_connected)
                return@setOnClickListener
            }
            if (!UavManager.currentUav!!.isOnline()) {
                toastRes(R.string.uav_offline)
                return@setOnClickListener
            }
            if (UavManager.currentUav?.firmwareInfo?.spraySystem == null) {
                toastRes(R.string.wait_spray_type)
                return@setOnClickListener
            }
            if (!UavManager.currentUav!!.operationStatusHandler.state.isOperable()) {
                toastResource(R.string.hint_disable_control)
                return@setOnClickListener
            }
            val cleanDialog = CleanDialog(
                UavManager.currentUav?.firmwareInfo?.spraySystem ?: 3
            )
            cleanDialog.show(supportFragmentManager, null)
        }

        findViewById<ImageView>(R.id.btnSync).setOnNoDoubleClickListener {
            // Only the missing-UAV case is checked here. switchSprayMode runs in a coroutine,
            // where withTimeoutHandler logs a timeout instead of letting it crash.
            if (UavManager.currentUav == null) {
                toastResource(R.string.uav_not_connected)
                return@setOnNoDoubleClickListener
            }
            withTimeoutHandler { switchSprayMode() }
        }

        findViewById<ImageView>(R.id.btnGuidance).setOnNoDoubleClickListener(
            ManualActiveClickListener(this)
        )

        findViewById<ImageView>(R.id.btnLocate).setOnClickListener(
            LocationPermissionClickListener(this)
        )
        // Flips mIsRotateMap, which is internal so helpers holding this activity can read it, and
        // sets OrientationSensor.forceUpdate after each toggle.
        findViewById<ImageView>(R.id.ibtnCompass).setOnNoDoubleClickListener {
            mIsRotateMap = !mIsRotateMap
            OrientationSensor.forceUpdate = true
        }

        mOrientationListener.setOrientationListener(
            OrientationUpdateListener(this)
        )

        mCheckAdapter.setOnItemClickListener(
            DrawerItemClickListener(this)
        )

        findViewById<Button>(R.id.btnLogout).setOnNoDoubleClickListener(ConfirmLogoutClickListener(this))

        findViewById<LinearLayout>(R.id.llBSSignal).setOnNoDoubleClickListener {
            startActivity(
                Intent(
                    this,
                    BaseStationInfoActivity::class.java
                )
            )
        }

        // Cycles the requirement and panel sheets between their LOW and HIGH states. Panel changes
        // also tell every visible PanelFragment whether to show its low view: true when
        // collapsing, false when expanding. Field states fall through with no effect, because the
        // field sheet is driven by ivClose and the FABs.
        findViewById<ScrollBoard>(R.id.scrollBoard).setOnClickListener {
            hideKeyboard()
            when (animationState) {
                AnimationUtils.REQUIREMENT_LOW -> {
                    findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
                    animationState = AnimationUtils.REQUIREMENT_HIGH
                    findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_down)
                }
                AnimationUtils.REQUIREMENT_HIGH -> {
                    findViewById<MotionLayout>(R.id.motionLayout).transitionToStart()
                    animationState = AnimationUtils.REQUIREMENT_LOW
                    findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_up)
                }
                AnimationUtils.PANEL_HIGH -> {
                    findViewById<MotionLayout>(R.id.motionLayout).transitionToStart()
                    animationState = AnimationUtils.PANEL_LOW
                    findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_up)
                    supportFragmentManager.findFragmentById(R.id.navHost)?.childFragmentManager?.fragments?.filterIsInstance<PanelFragment>()
                        ?.filter {
                            it.isVisible
                        }?.forEach{
                            it.showLowView(true)
                        }
                }
                AnimationUtils.PANEL_LOW -> {
                    findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
                    animationState = AnimationUtils.PANEL_HIGH
                    findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_down)
                    supportFragmentManager.findFragmentById(R.id.navHost)?.childFragmentManager?.fragments?.filterIsInstance<PanelFragment>()
                        ?.filter {
                            it.isVisible
                        }?.forEach{
                            it.showLowView(false)
                        }
                }
                AnimationUtils.FIELD_HIGH -> {}
                AnimationUtils.FIELD_LOW -> {}
            }
        }

        // Only FIELD_HIGH reacts. It collapses the sheet and brings back both FABs, which are the
        // only way to reopen the field sheet from FIELD_LOW.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            hideKeyboard()
            when (animationState) {
                AnimationUtils.FIELD_HIGH -> {
                    findViewById<MotionLayout>(R.id.motionLayout).transitionToStart()
                    animationState = AnimationUtils.FIELD_LOW
                    findViewById<FloatingActionButton>(R.id.fabShow).visibility = View.VISIBLE
                    findViewById<FloatingActionButton>(R.id.fabAdd).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_up)
                }
                AnimationUtils.FIELD_LOW -> {}
                AnimationUtils.PANEL_HIGH -> {}
                AnimationUtils.PANEL_LOW -> {}
                AnimationUtils.REQUIREMENT_HIGH -> {}
                AnimationUtils.REQUIREMENT_LOW -> {}
            }
        }

        // From FIELD_LOW, expands the sheet and hides both FABs. If the field destination is
        // current, it switches FieldFragment to its bound-field list. Every other state is
        // ignored.
        findViewById<FloatingActionButton>(R.id.fabShow).setOnClickListener {
            when (animationState) {
                AnimationUtils.FIELD_LOW -> {
                    findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
                    animationState = AnimationUtils.FIELD_HIGH
                    findViewById<FloatingActionButton>(R.id.fabShow).visibility = View.GONE
                    findViewById<FloatingActionButton>(R.id.fabAdd).visibility = View.GONE
                    findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_down)
                    if (supportFragmentManager.findFragmentById(R.id.navHost)?.findNavController()?.currentDestination?.id == R.id.field_fragment) {
                        (getFragment(1) as FieldFragment).changeToFieldBindList()
                    }
                }
                AnimationUtils.FIELD_HIGH -> {}
                AnimationUtils.PANEL_HIGH -> {}
                AnimationUtils.PANEL_LOW -> {}
                AnimationUtils.REQUIREMENT_HIGH -> {}
                AnimationUtils.REQUIREMENT_LOW -> {}
            }
        }

        // Offline mode blocks this button before the state check. Otherwise it behaves like
        // fabShow, except that it switches FieldFragment to the add list.
        findViewById<FloatingActionButton>(R.id.fabAdd).setOnClickListener {
            if (OfflineManager.isOfflineMode) {
                toastResource(R.string.offline_model_not_support)
                return@setOnClickListener
            }
            when (animationState) {
                AnimationUtils.FIELD_LOW -> {
                    findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
                    animationState = AnimationUtils.FIELD_HIGH
                    findViewById<FloatingActionButton>(R.id.fabShow).visibility = View.GONE
                    findViewById<FloatingActionButton>(R.id.fabAdd).visibility = View.GONE
                    findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_down)
                    if (supportFragmentManager.findFragmentById(R.id.navHost)?.findNavController()?.currentDestination?.id == R.id.field_fragment) {
                        (getFragment(1) as FieldFragment).changeToFieldAddList()
                    }
                }
                AnimationUtils.FIELD_HIGH -> {}
                AnimationUtils.PANEL_HIGH -> {}
                AnimationUtils.PANEL_LOW -> {}
                AnimationUtils.REQUIREMENT_HIGH -> {}
                AnimationUtils.REQUIREMENT_LOW -> {}
            }
        }

        // Runs on every navigation change. It hides the keyboard, loads the scene for the new
        // destination, then sets animationState, the arrow icon, the handle and close-button
        // visibility and lastFragmentId. The scene must be loaded before transitionToEnd, so the
        // transition runs in the new description.
        supportFragmentManager.findFragmentById(R.id.navHost)?.findNavController()
            ?.addOnDestinationChangedListener { _, destination, _ ->
                KeyboardUtils.hideSoftInput(this@MainActivity)

                when (destination.id) {
                    // If the user arrives from a collapsed panel (PANEL_LOW), the sheet is moved
                    // to its end so it matches FIELD_HIGH. The slide handle is hidden and ivClose
                    // shown, so collapsing goes through ivClose.
                    R.id.field_fragment -> {
                        drawerLayoutShowBack(true)
                        findViewById<MotionLayout>(R.id.motionLayout).loadLayoutDescription(R.xml.scene_02)
                        if (lastFragmentId == R.id.panel_fragment) {
                            if (animationState == AnimationUtils.PANEL_LOW) {
                                findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
                            }
                        }
                        animationState = AnimationUtils.FIELD_HIGH
                        findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_down)
                        lastFragmentId = R.id.field_fragment
                        findViewById<ConstraintLayout>(R.id.slideLayout).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
                    }
                    R.id.requirement_fragment -> {
                        drawerLayoutShowBack(false)
                        // Only a return from another destination reloads scene_01 and sets
                        // REQUIREMENT_HIGH. A return from a collapsed field sheet (FIELD_LOW)
                        // first moves to the end. The very first arrival keeps the initial layout.
                        if (lastFragmentId != -1) {
                            findViewById<MotionLayout>(R.id.motionLayout).loadLayoutDescription(R.xml.scene_01)
                            if (lastFragmentId == R.id.field_fragment) {
                                if (animationState == AnimationUtils.FIELD_LOW) {
                                    findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
                                }
                            }
                            animationState = AnimationUtils.REQUIREMENT_HIGH
                            findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_down)
                        }
                        lastFragmentId = R.id.requirement_fragment
                        findViewById<ConstraintLayout>(R.id.slideLayout).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE

                        findViewById<FloatingActionButton>(R.id.fabShow).visibility = View.GONE
                        findViewById<FloatingActionButton>(R.id.fabAdd).visibility = View.GONE
                    }
                    R.id.panel_fragment -> {
                        drawerLayoutShowBack(true)
                        // The panel always opens expanded (PANEL_HIGH), and every visible
                        // PanelFragment is told not to show its low view.
                        findViewById<MotionLayout>(R.id.motionLayout).loadLayoutDescription(R.xml.scene_03)
                        findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
                        animationState = AnimationUtils.PANEL_HIGH
                        findViewById<ImageView>(R.id.slideArrow).setImageResource(R.drawable.ui_slide_down)
                        lastFragmentId = R.id.panel_fragment
                        findViewById<ConstraintLayout>(R.id.slideLayout).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE

                        findViewById<FloatingActionButton>(R.id.fabShow).visibility = View.GONE
                        findViewById<FloatingActionButton>(R.id.fabAdd).visibility = View.GONE
                        supportFragmentManager.findFragmentById(R.id.navHost)?.childFragmentManager?.fragments?.filterIsInstance<PanelFragment>()
                            ?.filter {
                                it.isVisible
                            }?.forEach {
                                it.showLowView(false)
                            }

                    }
                }

                // AppSettings.ignoreFlag receives true only on the field destination.
                AppSettings.ignoreFlag(destination.id == R.id.field_fragment)
                // The statistics block shows only on the panel destination. Leaving the panel for
                // any other destination also clears the flight line drawn on the map.
                if (destination.id == R.id.panel_fragment) {
                    findViewById<LinearLayout>(R.id.llStatisticsLayout).visibility = View.VISIBLE
                } else {
                    graphic.mapLine.clearFlight()
                    findViewById<LinearLayout>(R.id.llStatisticsLayout).visibility = View.GONE
                }
            }

        // Each signal level from the base station view model becomes the image level of
        // ivBSSignal. resetUIStatus later sets it back to 0.
        launch {
            baseStationViewModel.getSignalLevel().collect { level ->
                findViewById<ImageView>(R.id.ivBSSignal).setImageLevel(level)
            }
        }

        launch {
            // Each connect event re-targets the night-light collection to the newly connected UAV.
            uavViewModel.connectEvent.collect {
                initUavNightLight(it)
            }
        }

        findViewById<RelativeLayout>(R.id.layout_map).setOnNoDoubleClickListener(
            MainActivityInitListener20(
                this
            )
        )

        findViewById<RelativeLayout>(R.id.layout_offline).setOnNoDoubleClickListener {
            OfflineActivity.launch(this)
        }

        // >>>> tts init
        GlobalScope.launch(Dispatchers.Main) {
            for (id in App.instance.getStringResIds()) {
                delay(50)
                TtsManager.cacheOnly(getString(id))
            }
        }
        // <<<< tts init

        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener)
    }

    /**
     * Applies the UAV that is already current, then each UAV emitted on uavChannel, all within
     * lifecycleScope. The button opens NightLightDialog without any checks.
     */
    private fun initNightLight() {
        lifecycleScope.launch {
            val uav = UavManager.currentUav
            if (uav != null) {
                initUavNightLight(uav)
            }
            UavManager.uavChannel.collect {
                initUavNightLight(it)
            }
        }
        findViewById<ImageView>(R.id.btnNightLight).setOnNoDoubleClickListener {
            val dialog = NightLightDialog()
            dialog.show(this.supportFragmentManager, null)
        }
    }

    /**
     * Cancels any earlier collection first. Then, for each firmware report, nightFlightSystem == 1
     * turns on the global night-light flag and shows the button; any other value hides it.
     */
    internal fun initUavNightLight(uav: UavController) {
        lastUavJob?.cancel()
        lastUavJob = lifecycleScope.launch {
            uav.firmwareInfo.uavSystemFirmwareInfo.collect {
                AppSettings.isNightLightMode = it.nightFlightSystem == 1
                findViewById<View>(R.id.btnNightLight).isVisible = AppSettings.isNightLightMode
            }
        }
    }


    /**
     * Sets static texts and builds the four lists: simple menu, check menu, flight statistics and
     * spot statistics. mCheckAdapter is assigned here.
     */
    private fun initViews() {


        // view version
        findViewById<TextView>(R.id.tvVersion).text = getVersionInfo(this)

        // view warning
        findViewById<RollTextView>(R.id.tvWarning)?.let {
            it.setDirection(1)
            it.setItemLayout(R.layout.item_roll_text_view)
            it.setTextGravity(3)
        }

        //view simple check
        findViewById<RecyclerView>(R.id.rvSimple).let {
            val itemDecoration = DividerDecoration(it.context)
            it.addItemDecoration(itemDecoration)
            val layoutManager = LinearLayoutManager(it.context)
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)
            val list = drawerViewModel.getDrawerMenuSimpleList()
            val adapter = DrawerMenuAdapter(
                it, list, R.layout.activity_main_drawer_menu_item
            )
            adapter.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Any> {
                override fun onItemClick(view: View?, item: Any?, position: Int) {
                    val menu = item as DrawerMenu
                    when (menu.type) {
                        DrawerMenuType.MINE_TASK -> {
                            TaskActivity.launch(this@MainActivity)
                        }
                        DrawerMenuType.UPLOAD_LOGS -> {
                            if (OfflineManager.isOfflineMode) {
                                toastRes(R.string.online_only)
                            } else {
                                startActivity(
                                    Intent(
                                        this@MainActivity,
                                        GsLogUploadActivity::class.java
                                    )
                                )
                            }

                        }
                        DrawerMenuType.USER_FEEDBACK -> {
                            if (OfflineManager.isOfflineMode) {
                                toastRes(R.string.online_only)
                            } else {
                                FeedbackActivity.launch(this@MainActivity)
                            }
                        }
                        else -> {}
                    }
                }
            })
            it.adapter = adapter
        }

        // view check
        findViewById<RecyclerView>(R.id.rvCheck).let {
            val itemDecoration = DividerDecoration(it.context)
            it.addItemDecoration(itemDecoration)
            val layoutManager = LinearLayoutManager(it.context)
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)

            // No click listener is attached here; initListener adds DrawerItemClickListener to
            // this adapter.
            mCheckAdapter = DrawerMenuAdapter(
                it, drawerMenus, R.layout.activity_main_drawer_menu_item
            )
            it.adapter = mCheckAdapter

        }

        // 飞行统计数据
        findViewById<RecyclerView>(R.id.rvStatistics).let {
            // Two columns, so operation statistics fill the grid row by row in list order.
            it.layoutManager = GridLayoutManager(it.context, 2)
            mOperationStatisticsList = mainViewModel.getOperationStatistics()
            mOperationStatisticsAdapter = OperationStatisticsAdapter(
                it, mOperationStatisticsList, R.layout.operation_staticstic_item
            )
            it.adapter = mOperationStatisticsAdapter
        }

        //特殊喷洒统计
        findViewById<RecyclerView>(R.id.rvSpotStatics).let {
            it.layoutManager = LinearLayoutManager(it.context)
            mSpotStatisticsList = mainViewModel.getSpotStatistics()
            mSpotStatisticsAdapter = OperationStatisticsAdapter(
                it, mSpotStatisticsList, R.layout.operation_staticstic_item
            )
            it.adapter = mSpotStatisticsAdapter
        }

        // Shows a zero-time placeholder until updateRealtimeStatistics supplies the remaining
        // time.
        findViewById<TextView>(R.id.tvRemainingTime).text =
            Html.fromHtml(String.format(getString(R.string.statistics_surplus_operation_time), "00小时00分"))

        // Map source 2 and 3 have their own labels. Every other value, including unknown ones, is
        // labelled MapBox.
        findViewById<TextView>(R.id.tvMap).text = when (getMapSourceType(this)) {
            2 -> getString(R.string.tianditu)
            3 -> "Google"
            else -> "MapBox"
        }


    }

    private fun setupDrawer() {
        // The scrim color has zero alpha, so the map behind the open drawer is not dimmed.
        findViewById<DrawerLayout>(R.id.drawerLayout).setScrimColor(
            0x00FFFFFF
        )

        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object :
            DrawerLayout.DrawerListener {
            // Shrinks and shifts the content as the drawer opens, pivoting on its left edge. At
            // slideOffset 0.5, scale = 0.8 + 0.2 × 0.5 = 0.9 and translationX is half the drawer
            // width. When fully open, scale is 0.8.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                val mContent = findViewById<DrawerLayout>(R.id.drawerLayout).getChildAt(0)
                mContent.pivotX = 0F
                val transX = drawerView.width * slideOffset
                val scale = 0.8f + 0.2f * (1 - slideOffset)
                mContent.scaleY = scale
                mContent.scaleX = scale
                mContent.translationX = transX
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

    }


    /**
     * Starts every data subscription tied to this activity's lifecycle: location, offline tile
     * map, version check, paired UAVs, fault dictionary, profile and no-fly zones.
     */
    private fun loadData() {
        LocationTracker.locationFlow.asLiveData().observe(this@MainActivity) {
            // Keeps the latest tracked location so other code holding this activity can read
            // mCurrLocation.
            mCurrLocation = it
        }
        // The offline map picked in OfflineFieldsDialog (its tile package) becomes the basemap.
        MapTitleHolder.subscribeOfflineMap().observe(this, TileLayerObserver(this))

        launch {
            // Without a stored user the check goes out with an empty user id.
            checkViewModel.checkAppVersion(UserStore.loadUserInfo()?.userId?.toString() ?: "")
        }

        // Each call runs in its own coroutine, so these loads proceed independently of the
        // observers set up below.
        launch { initListener18() }
        launch { initListener19() }
        launch { loadPairedUavs() }


        mainViewModel.downLoadDeviceFaultDict().observe(this) {
            // Refills the shared FaultListViewModel cache in place (clear, then add), so every
            // holder of that list sees the new entries. The dictionary is also stored as JSON
            // under "faultDict", and each entry is logged in its own coroutine.
            if (it.success != null) {
                var list: ArrayList<FaultDictInfo> = FaultListViewModel.faultDictCache
                list.clear()
                list.addAll(it.success!!)
                SharedPrefsStore.putString("faultDict", Gson().toJson(it.success))
                for (faultDictInfo in it.success!!) {
                    launch { logFaultDictDetails(faultDictInfo) }
                }
            } else {
                toast(it.error)
            }
        }

        mainViewModel.getPersonInfo().observe(this) {
            // The profile is stored as JSON under "personalInfo" before the header is filled. On
            // failure, the error must be non-null because it is force-unwrapped.
            if (it.success != null) {
                SharedPrefsStore.putString("personalInfo", Gson().toJson(it.success))
                fillUserData(it.success!!)

            } else {
                toastRes(it.error!!)
            }
        }

        checkViewModel.listNoFlyZone(10.0).observe(this) {
            // A successful response is parsed once, and the same data draws both the zones and
            // their buffer areas. A failed response draws nothing and shows no message.
            if (it.success != null) {
                val mapAreaDrawData =
                    MapDataParserUtil.parserNoFlyZone(it.success!!)
                graphic.fenceMapRenderer.drawNoFlyZones(mapAreaDrawData)
                graphic.fenceMapRenderer.drawNoFlyZoneBuffers(mapAreaDrawData)
            }
        }
    }

    /**
     * Compares the server's remaining days with the local route-planning count. If they agree and
     * fewer than 31 days remain, it warns with the expiry date. If they disagree, it reports the
     * locally computed date to the server.
     */
    private fun verifySdkExpiration() {

        mainViewModel.getSdkInfo().observe(this) {
            if (it.success != null) {
                // An empty success list gives -1, which cannot equal expirationDays[0] + 1 when
                // that count is zero or more, so the report path is taken.
                var delta = if (it.success
                        ?.isEmpty() == false
                ) (it.success!![0] as SdkExpirationInfo).remainDays else -1
                val expirationTime = intArrayOf(0)
                val expirationDays = intArrayOf(0)
                // fills both arrays; only the day count in expirationDays is used below
                RoutePlanFacade.checkRemainingDays(
                    expirationTime, expirationDays
                )

                // The expiry date is today plus the local day count, formatted as yyyy-MM-dd.
                val calendar = Calendar.getInstance()
                calendar.time = Date(System.currentTimeMillis())
                calendar.add(Calendar.DAY_OF_YEAR, expirationDays[0])
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.timeInMillis)

                Timber.d("expiration date: $date, remainDays: $delta, expirationDays: ${expirationDays[0] + 1}")

                // Example: remainDays 10 and local count 9 match (9 + 1), and 10 < 31, so the
                // dialog appears. remainDays 40 with count 39 also matches, but shows nothing.
                if (delta == expirationDays[0] + 1) {
                    if (delta < 31) {
                        val dialog = ConfirmDialog()
                        dialog.setTitleRes(R.string.tip)
                        dialog.setMessage(String.format(getString(R.string.sdk_remain_days), date))
                        dialog.show(supportFragmentManager, null)
                    }
                } else {
                    Timber.d("report sdk time: $date")
                    // Whenever the two counts differ, the result of the report is handled by
                    // SdkExpirationObserver.
                    mainViewModel.reportMSdkInfo(date).observe(this@MainActivity, SdkExpirationObserver())
                }
            } else {
                toastRes(it.error!!)
            }
        }
    }

    /**
     * Runs command in the lifecycleScope of the activity returned by getActivity(). If that is
     * null, nothing runs. Only TimeoutCancellationException is caught and printed; any other
     * exception propagates.
     */
    private fun withTimeoutHandler(command: suspend () -> Unit) {
        getActivity()?.lifecycleScope?.launch {
            try {
                command()
            } catch (e: TimeoutCancellationException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the GPS, network, base station and battery indicators to level 0, hides the warning
     * bar and the night-light button, and sets the network label to "NET". Called when the UAV
     * manager is idle and when the network is lost.
     */
    internal fun resetUIStatus() {
        findViewById<ImageView>(R.id.ivGPSSignal).setImageLevel(0)
        findViewById<TextView>(R.id.tvNetwork).text = "NET"
        findViewById<ImageView>(R.id.ivNetSignal).setImageLevel(0)
        findViewById<ImageView>(R.id.ivBSSignal).setImageLevel(0)
        findViewById<ImageView>(R.id.ivBattery).setImageLevel(0)
        findViewById<LinearLayout>(R.id.llWarning).visibility = View.GONE
        findViewById<View>(R.id.btnNightLight).visibility = View.GONE
    }


    /**
     * The order matters: views must exist before listeners, and initListener needs mCheckAdapter
     * from initViews. Permission results arrive later through onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_main)
        requestPermissions(getString(R.string.permission_rationale_location), 1, *permissions)

        setupDrawer()
        initMap()
        initViews()
        initListener()
        loadData()

        if (intent?.getIntExtra("value", 0) == FROM_LOGIN) {
            verifySdkExpiration()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Starts on onStart and stops on onStop, so the orientation sensor runs only while the
        // screen is visible. onPermissionsGranted may also start it.
        mOrientationListener.start()


    }

    override fun onStop() {
        super.onStop()
        mOrientationListener.stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Discards everything the superclass saved, so a recreated activity receives an empty
        // bundle.
        outState.clear()
    }

    internal var mIsFirstLocateSuccess = true
    private var mOrientationListener = OrientationSensor(this);

    /**
     * 是否为静态的
     */
    internal var mIsStaticCompass = true

    /**
     * Time of the last back press on the requirement screen, used for the double-press exit.
     */
    private var mPressedTime: Long = 0
    override fun onBackPressed() {
        // With no destination, back does nothing. The field screen first lets FieldFragment handle
        // back, and navigates back only when the fragment returns false. Any other destination
        // uses the default back behaviour.
        when (supportFragmentManager.findFragmentById(R.id.navHost)?.findNavController()?.currentDestination?.id) {
            null -> {}
            R.id.requirement_fragment -> {
                val curTime = System.currentTimeMillis()
                // A second press within 2000 ms ends the process. For example, presses at t and t
                // + 1500 ms exit, while t + 2500 ms shows the toast again and restarts the window.
                if (curTime - mPressedTime <= 2000) {
                    finish()
                    exitProcess(0)
                }
                toastRes(R.string.exit_confirm)
                mPressedTime = curTime
            }
            R.id.field_fragment -> {
                val fragment = getFragment(1)
                if (fragment is FieldFragment && !fragment.onBackPressed()) {
                    super.onBackPressed()
                }
            }
            else -> super.onBackPressed()
        }
    }

    override fun immersionBarConfig(): (ImmersionBar) -> Unit {

        // The only immersion setting applied is a transparent status bar over the map.
        return { it.transparentStatusBar() }
    }

    override fun onMapLoaded() {
        // The map view is shown only after it reports loaded. AppSettings.isMapLoaded records this
        // for other readers.
        findViewById<MapView>(R.id.mapView)?.visibility = View.VISIBLE
        AppSettings.isMapLoaded = true
    }

    override fun onRestart() {
        super.onRestart()
        // Recomputes the asset row on return, because offline mode may have changed in between.
        // Unlike fillUserData, this does not check charge mode.
        findViewById<View>(R.id.rlAsset).visibility =
            if (OfflineManager.isOfflineMode) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // With an idle UAV manager, stale indicators are cleared. The warning bar is rebuilt on
        // every resume.
        if (UavManager.isIdle()) {
            resetUIStatus()
        }
        updateWarningBarStatus()
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Location tracking and orientation start only for request code 1, and only when the
        // granted list is as long as the requested array.
        if (requestCode == 1 && perms.size == permissions.size) {
            LocationTracker.init(applicationContext)
            mOrientationListener.start()
        }
    }

    /**
     * Both choices close the activity. Confirm first opens the app's settings page so location can
     * be granted there.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val dialog = CommonDialog()
        dialog.setMessageRes(R.string.permission_location_problem)
        dialog.setConfirmListener(View.OnClickListener {
            AppUtils.openAppSettings(this)
            this.finish()
        })

        dialog.setCancelListener(View.OnClickListener {
            this.finish()
        })
        dialog.show(supportFragmentManager, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener)
    }

    /**
     * In offline mode, a disconnect would not change the bar, because updateWarningBarStatus
     * treats offline mode like a live network.
     */
    private val networkStatusChangedListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            if (!OfflineManager.isOfflineMode) {
                updateWarningBarStatus()
            }
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            updateWarningBarStatus()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateRealtimeStatistics(workArea: Float, remainingArea: Float, remainingTime: String) {
        //实时信息
        findViewById<RecyclerView>(R.id.rvStatistics).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRemainingTime).visibility = View.VISIBLE
        //特殊喷洒的view影藏
        findViewById<RecyclerView>(R.id.rvSpotStatics).visibility = View.GONE
        mOperationStatisticsList[0].value = CurrencyFormatter.conversionMuArea(workArea, true)
        mOperationStatisticsList[1].value = CurrencyFormatter.conversionMuArea(remainingArea, true)
        mOperationStatisticsAdapter?.notifyDataSetChanged()
        Timber.e("StatisticsAdapter:isNull=${mOperationStatisticsAdapter == null} mOperationStatisticsAdapter=$mOperationStatisticsAdapter")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tvRemainingTime).text = Html.fromHtml(
                String.format(
                    getString(R.string.statistics_surplus_operation_time),
                    remainingTime
                ), Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            findViewById<TextView>(R.id.tvRemainingTime).text = Html.fromHtml(
                String.format(
                    getString(R.string.statistics_surplus_operation_time),
                    remainingTime
                )
            )
        }

    }

    @SuppressLint("SetTextI18n")
    fun updateSpotStatistics(finishNum: Int, remainNum: Int) {
        //实时信息的view隐藏
        findViewById<RecyclerView>(R.id.rvStatistics).visibility = View.GONE
        findViewById<TextView>(R.id.tvRemainingTime).visibility = View.GONE
        //特殊喷洒的view显示
        findViewById<RecyclerView>(R.id.rvSpotStatics).visibility = View.VISIBLE
        mSpotStatisticsList[0].value = finishNum.toString()
        mSpotStatisticsList[1].value = remainNum.toString()
        mSpotStatisticsList[2].value =
            "${if (finishNum + remainNum == 0) 0 else finishNum * 100 / (finishNum + remainNum)}%"
        mSpotStatisticsAdapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds three warnings (network error, obstacle avoidance closed, manual control) from the
     * network and current-UAV state. It updates the rolling text only when the list's text differs
     * from the last one shown, and hides the bar when the list is empty.
     */
    fun updateWarningBarStatus() {
        // True in offline mode or with a connected network. This flag stands for "network fine" in
        // the checks below.
        val videoNeedHint = OfflineManager.isOfflineMode || AppUtils.isNetworkConnected(this)

        // With no UAV, isOnline() is null, which is not false, and the missing flag gives true, so
        // no avoidance warning appears. Only a reported hasFlag0x40 of true makes this false.
        var remoteControlConnected =
            if (UavManager.currentUav?.isOnline() != false || videoNeedHint) {
                UavManager.currentUav?.operationStatusHandler?.featureAvailability?.hasFlag0x40?.not() ?: true
            } else {
                true
            }

        // Requires a UAV that is not reported offline, network or offline mode, and a state that
        // reports manual control. A missing UAV or state gives false.
        val manualControl = UavManager.currentUav?.isOnline() != false && videoNeedHint &&
                UavManager.currentUav
                    ?.operationStatusHandler?.state?.isManualControl() == true

        if (videoNeedHint) {
            // Losing the network also resets the status indicators and cancels all queued speech.
            mWarningList.remove(getString(R.string.network_error))
        } else {
            if (mWarningList.indexOf(getString(R.string.network_error)) == -1) {
                mWarningList.add(getString(R.string.network_error))
            }
            resetUIStatus()
            TtsManager.cancelAll()
        }

        if (remoteControlConnected) {
            mWarningList.remove(getString(R.string.visual_obstacle_avoidancel_closed))
        } else {
            if (mWarningList.indexOf(getString(R.string.visual_obstacle_avoidancel_closed)) == -1) {
                mWarningList.add(getString(R.string.visual_obstacle_avoidancel_closed))
            }
        }

        if (manualControl) {
            if (mWarningList.indexOf(getString(R.string.operation_state_manual_control)) == -1) {
                mWarningList.add(getString(R.string.operation_state_manual_control))
            }
        } else {
            mWarningList.remove(getString(R.string.operation_state_manual_control))
        }

        mWarningList.distinct()
        mBeforeWarningList.distinct()
        // Compares the lists through toString, so the same texts in the same order count as
        // unchanged and the rolling view is left alone.
        if (mWarningList.toString() != mBeforeWarningList.toString()) {
            if (mWarningList.isNotEmpty()) {
                findViewById<RollTextView>(R.id.tvWarning)?.let {
                    // A single warning gets a very long roll interval, so it stays put. Several
                    // warnings rotate every 2000 ms.
                    if (mWarningList.size == 1) {
                        it.setRollInterval(999999L)
                    } else {
                        it.setRollInterval(2000L)
                    }
                    it.setTextList(mWarningList)
                }
            }
            mBeforeWarningList.clear()
            mBeforeWarningList.addAll(mWarningList)
        }
        // Set on every call, so the bar hides when the list becomes empty, even though the rolling
        // text is not cleared.
        findViewById<LinearLayout>(R.id.llWarning).visibility =
            if (mWarningList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Updates the global night-mode flag and the first check-list entry, then redraws the check
     * menu. If a current task exists, its flight parameters take the same value.
     */
    fun updateNightModelState(isNightModel: Boolean) {
        AppSettings.isNightMode = isNightModel
        drawerMenus[0].isChecked = isNightModel
        // 更新样式
        mCheckAdapter.notifyDataSetChanged()
        taskViewModel.currTask.value?.let {
            it.flightParams.isNightMode = isNightModel
        }
    }


}
