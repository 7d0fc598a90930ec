/*
 * Serves map tiles for an image tiled layer by downloading each one over HTTP from a templated
 * URL. The runtime calls getTile with a tile key, and buildUrl fills in its level, column and row.
 * The response body is then returned whole as the tile's bytes.
 */
package app.map.layers

import app.diskcache2.BytesConverter
import app.diskcache2.DiskCacheFactory
import app.diskcache2.build
import com.blankj.utilcode.util.PathUtils
import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.data.TileKey
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.layers.ImageTiledLayer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * @param: "https://api.mapbox.com/styles/v1/mapbox/satellite-v9/tiles/512/{level}/{col}/{row}?access_token={access_token}"
 */
class UrlTemplateTiledLayer @Throws(IOException::class) constructor(
    val templateUri: String,
    tileInfo: TileInfo,
    fullExtent: Envelope
) : ImageTiledLayer(tileInfo, fullExtent) {

    val cache =
        DiskCacheFactory.createCache(PathUtils.getExternalAppCachePath(), "map", BytesConverter(), 512L * 1024 * 1000, false).build()

    /**
     * Any failure yields null, such as a null key whose empty URL cannot be parsed, or an HTTP
     * error status that makes inputStream throw. The connection is disconnected in every case.
     */
    public override fun getTile(key: TileKey?): ByteArray? {
        val url = buildUrl(key)
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            // Read the bitmap from the service's InputStream
            connection.inputStream.readBytes()
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Every occurrence of each placeholder is replaced, matched ignoring case; a null key gives an
     * empty string.
     */
    fun buildUrl(key: TileKey?) = key?.let {
        templateUri.replace("{level}", key.level.toString(), true)
            .replace("{col}", key.column.toString(), true)
            .replace("{row}", key.row.toString(), true)
    } ?: ""
}
