/*
 * Shows one task on a map (its field border, obstacles, geofences and planned route, plus the
 * flown trail) with flight parameters in a child fragment. start() passes the task code and spray
 * mode as extras, and onCreate reads them, builds the map and fragment, then observes two
 * view-model results whose callbacks draw into the shared graphic layers. Without a task code
 * nothing is loaded. The ModePreferences registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.galronix.gs.online.app.ui.task.mytask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.task.list.FlightParamFragment
import app.task.list.TaskDetailViewModel
import app.ftp.transfer.RouteSimplifier
import com.galronix.gs.online.app.ui.config.MapDataParserUtil
import com.galronix.gs.online.lib.map.BaseMapActivity
import com.esri.arcgisruntime.mapping.view.MapView
import com.tencent.mars.xlog.Log
import app.net.api.ServerConfig
import timber.log.Timber
class TaskDetailActivity : BaseMapActivity(ServerConfig.urlBase) {

    private val viewModel: TaskDetailViewModel by viewModels()
    private lateinit var fragment: FlightParamFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Undone in onDestroy, so the register and unregister calls must stay paired.
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_task_detail)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        initMap()
        // The fragment is created and assigned before the observers below, so bindTrail never
        // reads the lateinit field uninitialised.
        val transaction = supportFragmentManager.beginTransaction()
        fragment = FlightParamFragment.newInstance()
        transaction.add(R.id.rl_flight_param, fragment)
        transaction.commitAllowingStateLoss()
        val taskCode = intent.getStringExtra("taskCode")
        // Defaults to 0 when the extra is absent; the raw value goes to drawSegment, while the
        // trail only checks whether it equals 1.
        val sprayMode = intent.getIntExtra("sprayMode", 0)
        if (taskCode != null) {
            viewModel.loadTaskInfo(taskCode).observe(this) { info ->
                fragment.bindTrail(info)
                // Any exception in this block, including a null border or route hitting the
                // non-null assertions, is only logged, and the steps after the failing one are not
                // drawn for that update.
                try {
                    val areaLayer = graphic.fenceMapRenderer
                    areaLayer.drawBorder(MapDataParserUtil.parserBorderData(info.borderData!!))
                    val barrierPath = info.barrierPath
                    // Obstacles and geofences are optional and are skipped when their path is
                    // null.
                    if (barrierPath != null) {
                        areaLayer.drawObstacles(MapDataParserUtil.parserObstaclesData(barrierPath))
                    }
                    val geofencePath = info.geofencePath
                    if (geofencePath != null) {
                        areaLayer.drawElectronicFences(MapDataParserUtil.parserElectronicFencesData(geofencePath))
                    }
                    graphic.mapLine.drawSegment(MapDataParserUtil.parserBorderData(info.pathPlanData!!), sprayMode)
                } catch (e: Exception) {
                    Timber.e("taskDetail exception:${e.message}")
                }
            }
            viewModel.loadTrail(taskCode).observe(this) { list ->
                // Thin out the recorded track before drawing it
                val simplifiedPoints = RouteSimplifier.simplify(list, 1e-6)
                Log.i("DouglasPeuckerUtil", "old -> ${list.size}  new-> ${simplifiedPoints.size}")
                // Each point becomes one ';'-separated record of eight comma fields in fixed
                // order, so two points give "lat,lng,...,spot;lat,lng,...,spot".
                graphic.mapLine.addHistoryPath(
                    MapDataParserUtil.parserHistoryPathData(
                        0,
                        simplifiedPoints.joinToString(";") { point ->
                            "${point.latitude},${point.longitude},${point.sprayStatus},${point.operationState},${point.enterWork},${point.sortieCode},${point.speed},${point.spot}"
                        }
                    ), sprayMode == 1
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    override fun onMapLoaded() {
        // The map view is made visible only once the base activity reports the map loaded.
        findViewById<MapView>(R.id.mapView)?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate.
         */
        fun start(context: Context, taskCode: String, sprayMode: Int) {
            val intent = Intent(context, TaskDetailActivity::class.java)
            intent.putExtra("taskCode", taskCode)
            intent.putExtra("sprayMode", sprayMode)
            context.startActivity(intent)
        }
    }
}
