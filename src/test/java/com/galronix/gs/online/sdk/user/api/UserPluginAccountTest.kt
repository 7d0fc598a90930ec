/*
 * Exercises the account flow of UserPlugin's UserConfigService against a local BackendServer. It
 * covers login, keeping the token in UserStore and RequestHeaders, calls that carry the token,
 * logout and the refusals that follow, a password change and the app version check. setUp seeds
 * the server with one account and points ServerConfig at it before any plugin starts; userService
 * then registers and starts UserPlugin and returns its service. Errors arrive as Retrofit
 * HttpException, and bodyCode parses the response body for the server's error code. The main
 * looper is idled wherever UserPlugin or LiveData do their work on the main thread.
 */
package com.galronix.gs.online.sdk.user.api

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.common.util.SharedPrefsStore
import app.net.api.ApiErrors
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.net.api.interceptor.AuthInterceptor
import app.repository.api.MsApi
import app.request.headers.RequestHeaderProvider
import app.request.headers.RequestHeaders
import app.xlog.XlogManager
import com.galronix.gs.online.app.ui.person.ModifyPasswordViewModel
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.network.ApiConstants
import com.galronix.gs.online.lib.network.interceptor.TokenExpired
import com.galronix.gs.online.sdk.user.service.BaseResponse
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.google.gson.Gson
import com.lingyun.lib.component.plugin.PluginContext
import com.lingyun.lib.component.plugin.PluginManager
import com.tencent.mars.xlog.Log
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import stubs.server.BackendServer
import stubs.server.MsAccountEndpoints
import stubs.server.SignIn
import timber.log.Timber
import user.api.UserConfigService

/** Log in, keep and send the token, log out, through UserPlugin's service against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserPluginAccountTest {

    private lateinit var app: Application
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        XlogManager.init(app)
        ApiConstants.init(app) // as App.onCreate: the texts of the error codes
        server = BackendServer(0).start()
        server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot", teamName = "North field team"))
        // As App.initServerConfig with no stored server type, then the stored server root.
        SharedPrefsStore.putString(ServerConfig.KEY_URL_BASE, server.baseUrl)
        ServerConfig.selectServer("eav")
        // No user is stored at the start, so each test logs in for itself, and the unknown-account
        // test can check that nothing was saved.
        UserStore.clearUser()
    }

    @After
    fun tearDown() {
        server.close()
        // Removes the Timber trees planted during the test so they do not pile up across tests,
        // and closes the xlog appender that XlogManager.init opened.
        Timber.uprootAll()
        Log.appenderClose()
    }

    /** Registers and starts UserPlugin as App.initPlugins does, online; its service as the screens get it. */
    private fun userService(): UserConfigService {
        PluginManager.registerPlugin(UserPlugin())
        PluginManager.checkCloseCircle()
        PluginManager.optimizationHierarchy()
        val context = PluginContext().apply {
            setValue("Context", app)
            setValue("is_offline", false)
        }
        val started = PluginManager.startPlugin(context)
        val deadline = System.currentTimeMillis() + 10_000
        while (!started.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle() // UserPlugin configures on the Main dispatcher
            Thread.sleep(5)
        }
        return runBlocking {
            // The plugin is looked up by its simple class name, the key used when it was
            // registered above.
            PluginManager.getPlugin(UserPlugin::class.java.simpleName)!!
                .getServiceAsync(UserConfigService::class.java).await()
        }
    }

    /**
     * An OkHttp error body can be read only once, so each exception passes through here at most
     * once; the JSON is mapped to BaseResponse for its code field.
     */
    private fun bodyCode(e: HttpException): String =
        Gson().fromJson(e.response()!!.errorBody()!!.string(), BaseResponse::class.java).code

    @Test
    fun loginKeepsTheTokenForLaterCallsAndLogoutRevokesIt() = runBlocking {
        val service = userService()
        // What LoginViewModel.login does on success.
        val response = service.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await()
        assertTrue(response.message, response.isSuccess)
        // The result holds the token info, and its userId must match the seeded account 1001.
        val token = response.result!!
        assertEquals(1001, token.userId)
        service.saveUserInfo(UserInfo(token.userId, token, userName = "pilot01"))
        // Saving the user also sets the Authorization header that RequestHeaders hands out, so
        // both must equal the bearer of the session the server opened.
        val bearer = UserStore.loadUserInfo()!!.tokenInfo!!.generateBearerToken()
        assertEquals("Bearer ${server.signIn.sessionOf("pilot01")!!.accessToken}", bearer)
        assertEquals(bearer, RequestHeaders.getAuthorization())

        // The token given explicitly (FeedbakViewModel) and from RequestHeaders (the ms client as
        // RepositoryPlugin builds it).
        assertTrue(service.submitFeedback(bearer, "Nozzle 3 drips after landing").await().isSuccess)
        assertEquals("Nozzle 3 drips after landing", server.msAccount.feedback.single().content)
        // This client gets no token argument; AuthInterceptor adds the header from
        // RequestHeaderProvider, so the person info call shows that the saved token is sent.
        val msApi = MsApi(RetrofitFactory.create(app, ServerConfig.urlBizMs, AuthInterceptor(RequestHeaderProvider())))
        val info = msApi.getPersonInfo().await()
        assertEquals("Li Pilot", info.result!!.realName)
        assertEquals("North field team", info.result!!.teamName)

        // DrawerViewModel.logout.
        assertTrue(service.logoutAsync(bearer).await().isSuccess)
        // After the server revokes the token, clearing the local info must empty both UserStore
        // and the shared header.
        service.clearUserInfo()
        assertNull(UserStore.loadUserInfo())
        assertNull(RequestHeaders.getAuthorization())

        // Started UNDISPATCHED so that the collector is already subscribed to EventBus before the
        // refused request below can emit TokenExpired.
        val expired = async(start = CoroutineStart.UNDISPATCHED) {
            EventBus.getEventBus().filterIsInstance<TokenExpired>().first()
        }
        val refused = runCatching { service.submitFeedback(bearer, "after logout").await() }
            .exceptionOrNull() as HttpException
        // The revoked bearer is refused with 401 and the USER_LOGOUT code, and the emitted event
        // carries that code's message.
        assertEquals(401, refused.code())
        assertEquals(ApiErrors.USER_LOGOUT, bodyCode(refused))
        assertEquals(ApiErrors.errorMessage(ApiErrors.USER_LOGOUT), withTimeout(5_000) { expired.await() }.message)
        // There is still only one entry, so the refused feedback was not stored.
        assertEquals(1, server.msAccount.feedback.size)
    }

    @Test
    fun unknownAccountGetsTheLoginError() = runBlocking {
        val service = userService()
        val error = runCatching {
            service.login("nobody", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await()
        }.exceptionOrNull() as HttpException
        assertEquals(401, error.code())
        val code = bodyCode(error)
        assertEquals(ApiErrors.USER_NOT_FOUND, code)
        assertEquals("User not found", ApiErrors.errorMessage(code)) // the text LoginViewModel shows
        // A failed login leaves no user stored.
        assertNull(UserStore.loadUserInfo())
    }

    @Test
    fun passwordChangeAndVersionCheck() = runBlocking {
        val service = userService()
        val token = service.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!
        service.saveUserInfo(UserInfo(token.userId, token, userName = "pilot01"))

        // The password screen's view model, through UserPlugin's service.
        val changed = ModifyPasswordViewModel().modifyPassword("new-secret", "secret")
        var answer: Any? = null
        // observeForever needs no lifecycle owner, and values are delivered only when the main
        // looper is idled.
        changed.observeForever { answer = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(true, answer)
        val change = server.msAccount.passwordChanges.single()
        assertEquals("pilot01", change.userName)
        assertNotEquals("new-secret", change.newPasswordCipher) // it travels RSA-encrypted

        // The version check as CheckViewModel asks it: a newer forced version comes back, none when current.
        val msApi = MsApi(RetrofitFactory.create(app, ServerConfig.urlBizMs, AuthInterceptor(RequestHeaderProvider())))
        // With no version published, the server returns no result, which means the app is current.
        assertNull(msApi.checkAppVersion().await().result)
        // Publishing a version with mustUpdate set to 1 makes the next check return it as a forced
        // update.
        server.msAccount.publishVersion(MsAccountEndpoints.AppVersion("999999", "9.9.9", mustUpdate = "1"))
        val newer = msApi.checkAppVersion().await().result!!
        assertEquals("9.9.9", newer.name)
        assertEquals("1", newer.mustUpdate)
    }
}
