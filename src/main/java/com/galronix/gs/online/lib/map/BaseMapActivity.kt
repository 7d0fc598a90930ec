/*
 * Builds an ArcGIS map for subclass activities, picking a basemap layer from a stored preference
 * or the device's location, and attaches the map only once that layer has loaded. After loading,
 * each viewpoint change projects the view's centre to WGS84 and feeds it into a shared flow that
 * subscribeMapCenter exposes. Subclasses call initMap after setting their content view; pause,
 * resume and destroy then act on that same view. addWmsLayer records added layers in layerList so
 * removeWmsLayer can remove them together.
 */
package com.galronix.gs.online.lib.map

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import app.map.coord.isInChina
import app.map.layers.BasemapConfig
import app.map.layers.MapboxLayerFactory
import app.map.layers.OverlayManager
import com.galronix.gs.online.app.R
import app.map.layers.TiandituLayerFactory
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.WmsLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber
abstract class BaseMapActivity(var host: String) : BaseActivity() {
    lateinit var mMapView: MapView
    private lateinit var mMapGraphic: OverlayManager
    private lateinit var mRootView: View
    /**
     * Replay of 1 gives each new subscriber the latest centre at once, and the 10 extra slots let
     * tryEmit succeed without suspending while collectors lag.
     */
    private var mutableFlow = MutableSharedFlow<Point>(1, 10)

    /**
     * Holds only layers added by addWmsLayer, so removeWmsLayer leaves other operational layers in
     * place.
     */
    val layerList: java.util.ArrayList<WmsLayer> = java.util.ArrayList()
    val graphic: OverlayManager
        get() {
            return mMapGraphic
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun initMap() {
        val decorView = window.decorView
        // Reads the first child of the content frame, so setContentView must run before initMap.
        val contentView = (decorView.findViewById(android.R.id.content) as ViewGroup).getChildAt(0)
        mRootView = contentView
        mMapView = contentView.findViewById(R.id.mapView)


        mMapGraphic = OverlayManager(this, mMapView)

        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_RUNTIME_LICENSE")

        // Stored choice 1 picks Mapbox, 2 Tianditu and 3 the image basemap; any other value,
        // including an unset key, falls back to location.
        val baseMapLayer = when (SPUtils.getInstance().getInt("MAP_SELECTION")) {
            1 -> MapboxLayerFactory.create()
            2 -> TiandituLayerFactory.create()
            3 -> BasemapConfig.createLayer(BasemapConfig.BasemapType.IMAGE)
            else -> {
                // Only an explicit false gives the image basemap; any other result gives Mapbox.
                if (isInChina(this) == false) {
                    BasemapConfig.createLayer(BasemapConfig.BasemapType.IMAGE)
                } else {
                    MapboxLayerFactory.create()
                }
            }
        }

        val mMap = ArcGISMap(Basemap(baseMapLayer))

        baseMapLayer.addLoadStatusChangedListener { event ->
            Timber.i("map load status :${event.newLoadStatus}")
            if (event.newLoadStatus == LoadStatus.LOADED) {
                // onMapLoaded runs before mMap is assigned to mMapView, so overrides cannot rely
                // on mMapView.map being this map yet.
                onMapLoaded()
                mMapView.map = mMap
                Timber.i("on map loaded")
                mMapView.isAttributionTextVisible = false

                Timber.e("scaleX:${mMapView.scaleX} scaleY:${mMapView.scaleY} mapScale:${mMapView.getMapScale()}")

                mMapView.addViewpointChangedListener(object : ViewpointChangedListener {
                    override fun  viewpointChanged(event: ViewpointChangedEvent?) {
                        getMapCenterPoint(mMapView)?.let { mapCenter ->
                            if (mapCenter.x != 0.0 && mapCenter.y != 0.0) {
                                mutableFlow.tryEmit(mapCenter)
                            }
                        }
                    }
                })
            }
        }
        baseMapLayer.loadAsync()

    }

    abstract fun onMapLoaded()

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (mMapView.visibility == View.VISIBLE) {
                mMapView.dispose()
            }
        } catch (e: ArcGISRuntimeException) {
            e.printStackTrace()
            Timber.e("BaseMapActivity: The cause of the crash was ${e.message} , mMapView == null ? ${mMapView == null} mMapView.isVisiable = ${mMapView.visibility == View.VISIBLE}")
        }
    }

    override fun onPause() {
        // mMapView is lateinit, so initMap must have run before the activity pauses or resumes.
        mMapView.pause()
        super.onPause()
    }

    override fun onResume() {
        mMapView.resume()
        super.onResume()
    }

    fun addWmsLayer(id: String, layer: String) {
        val wmsLayer = WmsLayer("http://gis.example:8080/geoserver/${id}/wms?SERVICE=WMS&request=Getcapabilities", listOf(layer))
        // mMapView.map is assigned only after the basemap loads, so this call has to come after
        // that.
        mMapView.map.operationalLayers.add(wmsLayer)
        layerList.add(wmsLayer)
    }

    fun removeWmsLayer() {
        mMapView.map.operationalLayers.removeAll(layerList)
        layerList.clear()
    }

    /**
     * 获取地图控件的中心点
     */
    private fun getMapCenterPoint(mapView: MapView): Point? {
        var mapCenter: Point? = null
        try {
            // Integer halves give the centre pixel, e.g. a 1080×1920 view gives (540, 960).
            val i = mapView.width / 2
            val j = mapView.height / 2
            val point: Point? = mapView.screenToLocation(android.graphics.Point(i, j))
            if (point != null) {
                // Projecting to WGS84 makes x the longitude and y the latitude in degrees.
                val geographicPoint = GeometryEngine.project(point, SpatialReferences.getWgs84()) as Point
                mapCenter = geographicPoint
            }
        } catch (e: Exception) {
            // Any failure is logged and yields null, which the viewpoint listener skips.
            Timber.e(e, "getMapCenterPoint() ex:$e")
        }

        return mapCenter
    }

    fun subscribeMapCenter(): LiveData<Point> {
        // Each call wraps the same flow in a new LiveData, so every subscriber first gets the
        // replayed latest centre.
        return liveData {
            emitSource(mutableFlow.asLiveData())
        }
    }
}
