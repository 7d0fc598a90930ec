/*
 * Checks that the repository plugin, when configured offline, hands out OfflineSortieService and
 * that this service answers from the in-memory Room database. It writes three sorties and reads
 * them back by code, by mission id and as the latest sortie of a packed UAV id, and it reads an
 * unknown code. Logging and the server selection are set up first, and the plugin gets the
 * application context and the offline flag before its service is requested.
 */
package api.offline

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.net.api.ServerConfig
import app.xlog.XlogManager
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.service.ISortieService
import com.lingyun.lib.component.plugin.PluginContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineSortieServiceTest {

    /**
     * This builds a sortie with only the fields the queries below look at.
     */
    private fun sortie(code: String, mission: Long, device: Int, type: Int, modified: Long) = Sortie().apply {
        sortieCode = code; missionId = mission; deviceCode = device; uavTypeId = type; modifyTime = modified
    }

    @Test
    fun answersFromTheDatabaseWhatWasReported() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        XlogManager.init(app)
        ServerConfig.selectServer("eav")
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        // Offline mode, as OfflineManager's plugin context gives it.
        val plugin = RepositoryPlugin(db)
        // The "is_offline" value set to true is what makes getServiceAsync return the offline
        // implementation, as the next assertion checks.
        plugin.config(PluginContext().apply {
            setValue(Context::class.java.simpleName, app)
            setValue("is_offline", true)
        })
        val service = plugin.getServiceAsync(ISortieService::class.java).await()
        assertTrue(service is OfflineSortieService)

        // S1 and S2 share device 5 and type 1. S3 has the same device code but type 2, and later
        // modify times belong to later sorties.
        service.reportSortieAsync(listOf(
            sortie("S1", 11, 5, 1, 100), sortie("S2", 12, 5, 1, 200), sortie("S3", 13, 5, 2, 300))).await()

        assertEquals(11L, service.getSortieAsync("S1").await()!!.missionId)
        assertEquals("S2", service.getSortieByMissionIdAsync(12).await()!!.sortieCode)
        // The packed UAV id: device code in the low 24 bits, type above them.
        assertEquals("S2", service.getLatestUavSortieAsync((1L shl 24) or 5).await()!!.sortieCode)
        // A code with no row gives null rather than an exception.
        assertNull(service.getSortieAsync("S9").await())
        db.close()
    }
}
