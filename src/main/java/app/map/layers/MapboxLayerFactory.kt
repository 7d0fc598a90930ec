/*
 * Creates an image tiled layer for a satellite tile service; UrlTemplateTiledLayer fills level,
 * column and row into a fixed URL template for each tile. The companion object holds one tiling
 * scheme: 20 levels over a fixed origin and extent in spatial reference 3857. create builds a
 * fresh TileInfo and layer from it on every call.
 */
package app.map.layers

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail
import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.ImageTiledLayer
import timber.log.Timber

class MapboxLayerFactory {
    companion object MapboxLayerCreator {

        private val spatialReference = SpatialReference.create(3857)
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
         * Index equals level, and resolution and scale halve per level (156543.034 at 0, 78271.517
         * at 1), so tile keys span levels 0 to 19.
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

        fun create(): ImageTiledLayer {
            var layer: UrlTemplateTiledLayer? = null
            try {
                // The access token is written into the template itself. buildUrl replaces only
                // {level}, {col} and {row}, so any other placeholder reaches the service
                // unchanged. Example: level 3, column 5, row 2 yields a path ending in /512/3/5/2
                // before the query.
                val urlTemplate =
                    "https://api.mapbox.com/styles/v1/mapbox/satellite-v9/tiles/512/{level}/{col}/{row}?access_token=YOUR_MAPBOX_ACCESS_TOKEN"
                // mapbox map basemap
                val tileInfo = TileInfo(
                    96,
                    TileInfo.ImageFormat.PNG24, levels,
                    origin, origin.spatialReference, 256, 256
                )
                // The layer is given the 96 DPI, 256-pixel grid built just above, so getTile
                // receives keys within these levels and this extent.
                layer = UrlTemplateTiledLayer(urlTemplate, tileInfo, fullExtent)
                layer.name = "MapBox"
            } catch (e: Exception) {
                Timber.e(e)
            }
            return layer!!
        }
    }
}
