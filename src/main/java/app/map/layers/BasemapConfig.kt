/*
 * Builds web-tiled basemap layers from one tile service. BasemapType picks the URL template. Every
 * template shares a single tiling scheme: 20 levels of 256-pixel PNG tiles over a fixed origin and
 * extent. The companion object holds the subdomains, spatial reference, origin, extent and level
 * list, and createLayer combines them into a new TileInfo and WebTiledLayer on each call. getScale
 * reads the same level list, so the scale it returns matches what a created layer uses at that
 * level.
 */
package app.map.layers

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail
import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.WebTiledLayer
import java.util.Locale

class BasemapConfig {
    /**
     * Chooses which URL template createLayer uses; each value maps to one layer style of the same
     * service.
     */
    enum class BasemapType {
        VECTOR, IMAGE, ROAD
    }

    companion object BasemapFactory {
        /**
         * Supplies the values for the {subDomain} placeholder in every template, so tile requests
         * go to these three hosts.
         */
        private val subdomains = listOf("mt1", "mt2", "mt3")
        private val spatialReference = SpatialReference.create(3857)
        /**
         * Top-left corner of the tile grid; tile columns count rightward and rows downward from
         * this point.
         */
        private val origin = Point(
            -20037508.3427892,
            20037508.3427892,
            spatialReference
        )
        private val fullExtent = Envelope(
            -22041257.773878, -32673939.6727517,
            22041257.773878, 20851350.0432886,
            spatialReference
        )

        /**
         * The list index equals the level number, and resolution and scale halve at each step
         * (resolution 156543.034 at level 0, 78271.517 at level 1). So each zoom level in doubles
         * the detail, down to 0.2986 at level 19.
         */
        private val levels = listOf(
            LevelOfDetail(0, 156543.03392800014, 5.91657527591555E08),
            LevelOfDetail(1, 78271.51696399994, 2.95828763795777E08),
            LevelOfDetail(2, 39135.75848200009, 1.47914381897889E08),
            LevelOfDetail(3, 19567.87924099992, 7.3957190948944E07),
            LevelOfDetail(4, 9783.93962049996, 3.6978595474472E07),
            LevelOfDetail(5, 4891.96981024998, 1.8489297737236E07),
            LevelOfDetail(6, 2445.98490512499, 9244648.868618),
            LevelOfDetail(7, 1222.992452562495, 4622324.434309),
            LevelOfDetail(8, 611.49622628138, 2311162.217155),
            LevelOfDetail(9, 305.748113140558, 1155581.108577),
            LevelOfDetail(10, 152.874056570411, 577790.554289),
            LevelOfDetail(11, 76.4370282850732, 288895.277144),
            LevelOfDetail(12, 38.2185141425366, 144447.638572),
            LevelOfDetail(13, 19.1092570712683, 72223.819286),
            LevelOfDetail(14, 9.55462853563415, 36111.909643),
            LevelOfDetail(15, 4.77731426794937, 18055.954822),
            LevelOfDetail(16, 2.388657133974685, 9027.977411),
            LevelOfDetail(17, 1.1943285668550503, 4513.988705),
            LevelOfDetail(18, 0.5971642835598172, 2256.994353),
            LevelOfDetail(19, 0.29858214164761665, 1128.497176),
        )

        /**
         * Valid levels are 0 to 19 because the level is used directly as the list index; any other
         * value throws IndexOutOfBoundsException. Example: getScale(10) returns 577790.554289.
         */
        fun getScale(level: Int): Double {
            return levels[level].scale
        }

        fun createLayer(layerType: BasemapType): WebTiledLayer {
            var layer: WebTiledLayer? = null
            try {

                // The device language is read on each call, so tile labels follow the locale in
                // effect when the layer is created and do not change with later locale switches.
                val urlTemplate = when (layerType) {
                    BasemapType.VECTOR -> "http://{subDomain}.google.com/vt/lyrs=m@225000000&hl=${Locale.getDefault().language}&gl=CN&src=app&s=G&x={col}&y={row}&z={level}&s=Galil"
                    // 公路道路图层
                    BasemapType.ROAD -> "http://{subDomain}.google.com/vt/imgtp=png32&lyrs=h@212000000&hl=${Locale.getDefault().language}&gl=CN&src=app&x={col}&y={row}&z={level}&s=Galil"
                    BasemapType.IMAGE -> "http://{subDomain}.google.com/vt/lyrs=y@177000000&hl=${Locale.getDefault().language}&src=app&gl=CN&x={col}&y={row}&z={level}&s=Galil"
                }

                // The arguments are 96 DPI and square 256 by 256 tiles, in the same spatial
                // reference as the origin and extent, so column and row numbers in requests follow
                // this grid.
                val tileInfo = TileInfo(
                    96, TileInfo.ImageFormat.PNG24, levels,
                    origin, origin.spatialReference, 256, 256
                )
                layer = WebTiledLayer(urlTemplate, subdomains, tileInfo, fullExtent)
                layer.name = "Google"
            } catch (e: Exception) {
                e.cause
            }
            return layer!!
        }
    }
}
