/*
 * Lets the user frame an area on an online imagery basemap and export its tiles to a local .tpk
 * package, then records that package as a row in a SQLite table. onCreate builds the map and keeps
 * the downloadArea envelope in step with each viewpoint change. It also wires up search, locate
 * and the draw and cancel buttons. The area counts as selected only while downloadArea sits in
 * graphicsOverlay, which onClick adds or removes. The menu's cache action asks for a name,
 * suspends in generateOfflineMap until the export job ends, and on success inserts a row and
 * closes the screen.
 */
package com.galronix.gs.online.app.ui.offlinemap

import app.xlog.XlogManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ToastUtils
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.security.UserCredential
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask
import com.tencent.mars.xlog.Log
import app.map.layers.BasemapConfig
import app.map.layers.LocationTracker
import app.map.layers.MapTitleHolder
import app.map.layers.OverlayManager
import app.map.layers.TileDbHelper
import app.storage.StoragePaths
import app.common.util.AppUtils
import app.ui.dialog.InputDialog
import app.ui.dialog.ProgressDialog
import timber.log.Timber
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File

/**
 * Serves as its own click listener; onClick tells the five registered views apart by comparing v
 * with a fresh findViewById result each time.
 */
class CacheMapActivity : BaseActivity(), View.OnClickListener {

    private val TAG = "CacheMapActivity"

    /**
     * Online geocoder used only by findPlaces; each search sends the typed text to this service.
     */
    private val locator = LocatorTask("http://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer")

    /**
     * Added to mapView in onCreate; whether it holds downloadArea is the selection flag that
     * onOptionsItemSelected checks.
     */
    private val graphicsOverlay by lazy { GraphicsOverlay() }

    // create a graphic to display the download area envelope
    internal val downloadArea by lazy {
        // Starts with no symbol or geometry; onCreate gives it a red 2px outline, and the
        // viewpoint listener sets its envelope once the map has loaded.
        Graphic()
    }

    /**
     * Set after the job's listeners are attached, and read only by the failure message in the
     * job-done listener.
     */
    private var exportTileCacheJob: ExportTileCacheJob? = null

    /**
     * Created in onCreate and closed in onDestroy; a writable database is opened from it for each
     * save.
     */
    private var dbHelper: TileDbHelper? = null

    /**
     * Geocodes the text near the current map centre and recentres on the first match at
     * BasemapConfig's scale for level 17. It returns quietly when the map has no visible area yet,
     * and results arrive later on the future's done listener.
     */
    private fun findPlaces(placeCategory: String) {
        val parameters = GeocodeParameters()
        if (mapView.visibleArea == null) {
            return
        }

        // Use the centre of the current map extent as the search proximity
        val centerMap = mapView.visibleArea.extent.center
                ?: return
        parameters.preferredSearchLocation = centerMap
        // Caps the candidates at one; the loop below also stops after the first match.
        parameters.maxResults = 1


        // Specify additional location attributes to be returned as attributes
        val outputAttributes = parameters.resultAttributeNames
        outputAttributes.add("Place_addr")
        outputAttributes.add("PlaceName")

        // Call geocodeAsync passing in an address
        val results = locator.geocodeAsync(placeCategory, parameters)

        results.addDoneListener {
            try {

                // An empty result list leaves the viewpoint unchanged; get() throws if geocoding
                // failed, and the catch only prints the trace.
                for (result in results.get()) {
                    // Rebuilds the display location as a WGS84 point from its x and y, so those
                    // values are taken as longitude and latitude.
                    val resultPoint = Point(result.displayLocation.x,
                            result.displayLocation.y,
                            SpatialReferences.getWgs84())
                    mapView.setViewpointCenterAsync(resultPoint,
                            BasemapConfig.getScale(17))
                    break
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    /**
     * Runs a search when the keyboard's search action fires. Returning true consumes that action;
     * false, also used for any other action id, leaves it to default handling.
     */
    private fun initObservable() {
        findViewById<EditText>(R.id.tvSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchText = findViewById<EditText>(R.id.tvSearch).text.toString().trim()
                // Input such as "   " trims to empty, so the field is cleared and a short hint
                // toast is shown instead of a geocode.
                if (searchText != "") {
                    findPlaces(searchText)
                    return@setOnEditorActionListener true
                } else {
                    findViewById<EditText>(R.id.tvSearch).setText("")
                    ToastUtils.showShort("请输入搜索关键字")
                }
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Waits in a coroutine for a location fix, updates the marker through the overlay manager and
     * centres on it. It runs on the locate button and once the tiled layer reaches LOADED.
     */
    private fun locate() {
        launch {
            val location = LocationTracker.awaitLocation()
            val marker = graphic.routeMarkers.updateGSMarker(location.latitude, location.longitude)
            graphic.fenceMapRenderer.locationCenter(marker, false)
        }
    }

    private var inputDialog: InputDialog? = null

    /**
     * Looked up on every access rather than cached, so it can only be read after setContentView in
     * onCreate.
     */
    private val mapView: MapView
        get() = findViewById(R.id.mapView)

    /**
     * Turns the callback-based export into one suspend call that resumes true on success and false
     * on any failure. Steps: load the task, then create default parameters for downloadArea
     * between the current map scale and the layer's max scale, then export while a progress dialog
     * tracks the job.
     */
    suspend fun generateOfflineMap(tileName: String): Boolean = suspendCancellableCoroutine { continuation ->

        fun fail(e: Exception) {
            val message = "Error generating tile cache parameters: ${e.message}"
            Toast.makeText(this, message, LENGTH_LONG).show()
            if (continuation.isActive) continuation.resume(false) {}
            Log.e(TAG, message)
        }

        // create export tile cache task and parameters
        try {
            // Uses the URI of the displayed tiled layer as the export source.
            val exportTileCacheTask = ExportTileCacheTask(tiledLayer.uri)
            // The listener is attached before loadAsync is called at the end, so parameters are
            // requested only after loading finishes.
            exportTileCacheTask.addDoneLoadingListener {
                try {
                val parameterFuture =
                        exportTileCacheTask.createDefaultExportTileCacheParametersAsync(
                                downloadArea.geometry,
                                mapView.mapScale,
                                tiledLayer.maxScale
                        )
                parameterFuture.addDoneListener {
                    try {
                    // get() on the future throws if creating the parameters failed. This runs
                    // later on a listener, so it has its own try block that turns that exception
                    // into a false result.
                    val tileCacheParameters = parameterFuture.get()
                    // Creates the tile directory tree if it does not exist yet.
                    val tmpDir = File(StoragePaths.getTileDir())
                    if (!tmpDir.exists()) {
                        tmpDir.mkdirs()
                    }
                    // For tileName "farm" the package path is farm.tpk inside that tile directory.
                    val fileName = File(tmpDir.path, "$tileName.tpk")
                    Timber.d("fileName:" + fileName.path)
                    // generate the tile package
                    val job = exportTileCacheTask.exportTileCache(tileCacheParameters, fileName.path)
                    job.start()
                    val dialog = ProgressDialog.newInstance(
                            false,
                            message = getString(R.string.generate_offline_map)
                    )
                    dialog.show(supportFragmentManager, "ProgressDialog")
                    // Each progress event copies the job's current progress into the dialog.
                    job.addProgressChangedListener {
                        dialog.setProgress(job.progress)
                    }
                    // Only Status.SUCCEEDED resumes true; any other final status dismisses the
                    // dialog and resumes false with a failure toast.
                    job.addJobDoneListener {
                        dialog.dismiss()
                        if (job.status == Job.Status.SUCCEEDED) {
                            ToastUtils.showShort(R.string.cache_offline_map_success)
                            continuation.resume(true) {}
                        } else {
                            val error = "Error in generate offline map job: ${exportTileCacheJob?.error?.message}"
                            continuation.resume(false) {}
                            ToastUtils.showShort(R.string.cache_offline_map_fail)
                            Log.e(TAG, error)
                        }
                    }
                    // Stored after the listeners are attached; the failure message above reads the
                    // job back through this field.
                    exportTileCacheJob = job
                    } catch (e: Exception) {
                        fail(e)
                    }
                }
                } catch (e: Exception) {
                    fail(e)
                }
            }
            exportTileCacheTask.loadAsync()
        } catch (e: Exception) {
            fail(e)
        }
    }

    /**
     * Draw adds the envelope once, and the contains check prevents a duplicate graphic; Cancel
     * removes it and disables itself; the delete icon clears the search text; tapping the search
     * field hides offlineArea; the locate icon recentres.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<Button>(R.id.btnDraw)) {
            if (!graphicsOverlay.graphics.contains(downloadArea)) {
                graphicsOverlay.graphics.add(downloadArea)
            }
            findViewById<Button>(R.id.btnCancel).isEnabled = true
        } else if (v == findViewById<Button>(R.id.btnCancel)) {
            graphicsOverlay.graphics.remove(downloadArea)
            findViewById<Button>(R.id.btnCancel).isEnabled = false
        } else if (v == findViewById<ImageView>(R.id.ivDelete)) {
            findViewById<EditText>(R.id.tvSearch).setText("")
        } else if (v == findViewById<EditText>(R.id.tvSearch)) {
            findViewById<ImageView>(R.id.offlineArea).visibility = View.GONE
        } else if (v == findViewById<ImageView>(R.id.btnLocate)) {
            locate()
        }
    }

    /**
     * Assigned in onCreate; generateOfflineMap reads its uri and maxScale, so it cannot run before
     * onCreate.
     */
    private lateinit var tiledLayer: ArcGISTiledLayer

    /**
     * Bound to mapView in onCreate; locate uses its marker and renderer helpers.
     */
    private lateinit var graphic: OverlayManager

    /**
     * The layout must be set before mapView is read. The load listener is attached before the map
     * is assigned to mapView, so the LOADED event that triggers locate is not missed.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cache_map)
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
            // Sends toolbar menu clicks to onOptionsItemSelected, where the cache action is
            // handled.
            setOnMenuItemClickListener { this@CacheMapActivity.onOptionsItemSelected(it) }
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_LICENSE_KEY")
        tiledLayer =
                ArcGISTiledLayer("https://tiledbasemaps.arcgis.com/arcgis/rest/services/World_Imagery/MapServer")
        tiledLayer.credential = UserCredential("user@mail.example", "YOUR_PASSWORD")
        val map = ArcGISMap()
        map.basemap = Basemap(tiledLayer)
        // Limits zooming out to a 1:10,000,000 scale.
        map.minScale = 1.0E7
        downloadArea.symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2f)
        graphic = OverlayManager(this, mapView)
        mapView.isAttributionTextVisible = false
        tiledLayer.addLoadStatusChangedListener {
            if (it.newLoadStatus == LoadStatus.LOADED) {
                locate()
            }
        }
        mapView.map = map
        mapView.graphicsOverlays.add(graphicsOverlay)
        // Recomputes downloadArea on each pan or zoom once the map has loaded, insetting 100 px
        // from the left, top and right and 150 px from the bottom. On a 1080x1920 view the corners
        // are (100,100) and (980,1770).
        mapView.addViewpointChangedListener {
            if (map.loadStatus == LoadStatus.LOADED) {
                val screenPointTopLeft = android.graphics.Point(100, 100)
                val screenPointBottomRight =
                        android.graphics.Point(mapView.width - 100, mapView.height - 150)

                // map the screen corners to map locations
                val envelopePointTopLeft = mapView.screenToLocation(screenPointTopLeft)
                val envelopePointBottomRight = mapView.screenToLocation(screenPointBottomRight)

                // If either corner maps to null, the previous envelope is kept.
                if (envelopePointTopLeft != null && envelopePointBottomRight != null) {
                    val envelope = Envelope(envelopePointTopLeft, envelopePointBottomRight)
                    downloadArea.geometry = envelope
                }
            }
        }
        // Shows a hint when MapTitleHolder has a title set; the screen still opens normally.
        if (MapTitleHolder.titleName.isNotEmpty()) {
            ToastUtils.showShort(getString(R.string.should_exit_offline_map))
        }
        dbHelper = TileDbHelper(this)
        initObservable()

        findViewById<Button>(R.id.btnDraw).setOnClickListener(this)
        findViewById<Button>(R.id.btnCancel).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener(this)
        findViewById<EditText>(R.id.tvSearch).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnLocate).setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // A runtime exception from dispose is printed so the database helper below is still
        // closed.
        try {
            mapView.dispose()
        } catch (e: ArcGISRuntimeException) {
            e.printStackTrace()
        }
        dbHelper?.close()
    }

    /**
     * The cache action needs a network connection and a drawn area. Any earlier input dialog still
     * showing is dismissed before a new one is built and shown.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_cache) {
            if (!AppUtils.isNetworkConnected(XlogManager.mApplication)) {
                ToastUtils.showShort(R.string.unknown_host_exception)
                return true
            }
            if (!graphicsOverlay.graphics.contains(downloadArea)) {
                ToastUtils.showShort(R.string.select_offline_area_first)
                return true
            }
            val dialog = inputDialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
            val newDialog = InputDialog
                    .createBuilder(this)
                    .setTitleRes(R.string.input_offline_field_name)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setConfirmListener {
                        launch {
                            // The dialog passes the entered text through the clicked view's tag,
                            // which must be a String for this cast.
                            val tileName = it.tag as String

                            if (tileName.isEmpty()) {
                                ToastUtils.showShort(getString(R.string.input_offline_field_name))
                                return@launch
                            }

                            // Suspends until the export resolves; a false result neither saves nor
                            // closes the screen.
                            if (generateOfflineMap(tileName)) {

                                val db = dbHelper!!.writableDatabase
                                val values = ContentValues()
                                values.put("TILE_NAME", tileName)
                                // The row stores the current map scale and view centre, not the
                                // downloadArea envelope.
                                values.put("TILE_SCALE", mapView.mapScale)
                                val geometry = mapView.visibleArea.extent
                                val wgs84 = SpatialReferences.getWgs84()
                                // Projects the centre of the visible extent into WGS84 so the
                                // stored coordinates are in degrees.
                                val newGeometry = GeometryEngine.project(geometry.center, wgs84)
                                // In WGS84 y is the latitude and x the longitude, as
                                // OfflineFieldsDialog reads the two columns back.
                                values.put("TILE_LAT", (newGeometry as Point).y)
                                values.put("TILE_LNG", newGeometry.x)
                                values.put("TILE_TIME", System.currentTimeMillis().toString())
                                values.put("IS_SAVED", true)
                                // Inserts into table locate; the "value" null-column argument
                                // matters only for an empty ContentValues, which cannot occur
                                // here.
                                db.insert("locate", "value", values)
                                db.close()
                                finish()
                            }
                        }
                    }.build()
            inputDialog = newDialog
            newDialog.show()
        }

        // Every item, including the handled cache action, falls through to super, so super's
        // return value decides whether the click is consumed.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pauses the map view before the activity itself pauses.
     */
    override fun onPause() {
        mapView.pause()
        super.onPause()
    }

    /**
     * Resumes the map view before the activity's own resume logic.
     */
    override fun onResume() {
        mapView.resume()
        super.onResume()
    }

    companion object {
        /**
         * Starts the screen with no extras, so it opens with no area selected.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, CacheMapActivity::class.java))
        }
    }

}
