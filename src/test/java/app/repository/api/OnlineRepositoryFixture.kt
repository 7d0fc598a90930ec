/*
 * Brings up the local backend with two seeded pilot accounts and signs the first one in through
 * the app's login client. It then configures RepositoryPlugin online over an in-memory Room
 * database. The init order matters: the server's base URL is stored and the server selected before
 * signIn builds its client, and the user is cleared first. close() shuts the database and server
 * and detaches the logging set up in init.
 */
package app.repository.api

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.common.util.SharedPrefsStore
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.xlog.XlogManager
import com.galronix.gs.online.lib.network.ApiConstants
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.lingyun.lib.component.plugin.PluginContext
import com.tencent.mars.xlog.Log
import g.m.c.a.d.d.user.RemoteUserService
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import stubs.server.BackendServer
import stubs.server.SignIn
import stubs.server.UnicomTaskEndpoints
import stubs.server.UnicomWorkOrderEndpoints
import timber.log.Timber

/**
 * The backend stand-in with its account, work-order and task parts, a signed-in pilot (through the
 * app's RemoteUserService, as the login screen does) and RepositoryPlugin configured online, as
 * App.initPlugins does. Tests get the app's services from [plugin].
 */
class OnlineRepositoryFixture : AutoCloseable {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server: BackendServer
    val workOrders: UnicomWorkOrderEndpoints
    val tasks: UnicomTaskEndpoints
    private val db: AppDatabase
    val plugin: RepositoryPlugin

    init {
        XlogManager.init(app)
        ApiConstants.init(app)
        // Port 0 lets the server take any free port; baseUrl then reflects the chosen port.
        server = BackendServer(0).start()
        workOrders = UnicomWorkOrderEndpoints(server)
        tasks = UnicomTaskEndpoints(server, workOrders)
        // A second account lets tests switch pilots to check that data stays per user.
        server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot"))
        server.signIn.seed(SignIn.Account("pilot02", 1002, realName = "Wang Pilot"))
        // Stored before selectServer and before signIn, which builds its client from
        // ServerConfig.urlBizMs.
        SharedPrefsStore.putString(ServerConfig.KEY_URL_BASE, server.baseUrl)
        ServerConfig.selectServer("eav")
        UserStore.clearUser()
        signIn("pilot01")
        // In-memory, so each fixture starts with empty tables that vanish on close.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        plugin = RepositoryPlugin(db)
        runBlocking {
            plugin.config(PluginContext().apply {
                setValue(Context::class.java.simpleName, app)
                setValue("is_offline", false)
            })
        }
    }

    /** Signs [userName] in and keeps the session, as LoginViewModel does; later calls carry its token. */
    fun signIn(userName: String) = runBlocking {
        val users = RemoteUserService(RetrofitFactory.create(app, ServerConfig.urlBizMs))
        // An open session for the same user is logged out first, so tests can sign pilots in and
        // out repeatedly.
        server.signIn.sessionOf(userName)?.let { users.logoutAsync("Bearer ${it.accessToken}").await() }
        val response = users.login(userName, RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await()
        assertTrue(response.message, response.isSuccess)
        val token = response.result!!
        // Saving the user makes later calls carry this token, which is how signing in as another
        // pilot changes whose data the services see.
        users.saveUserInfo(UserInfo(token.userId, token, userName = userName))
    }

    /**
     * Blocks until the plugin hands out the service, for tests that are not in a coroutine.
     */
    fun <T> service(clazz: Class<T>): T = runBlocking { plugin.getServiceAsync(clazz).await() }

    override fun close() {
        db.close()
        server.close()
        Timber.uprootAll()
        Log.appenderClose()
    }
}
