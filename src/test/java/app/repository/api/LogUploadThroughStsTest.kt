package app.repository.api

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.common.util.SharedPrefsStore
import app.net.api.ServerConfig
import app.xlog.XlogManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galronix.gs.online.lib.network.ApiConstants
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.lingyun.lib.component.plugin.PluginContext
import com.lingyun.lib.component.plugin.PluginManager
import com.tencent.mars.xlog.Log
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.OssEndpoints
import stubs.server.SignIn
import timber.log.Timber
import user.api.UserConfigService
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * A log upload: STS credentials through FileServiceClient (as RepositoryPlugin registers it), then
 * the OSS SDK put with the upload callback. The app's only full upload path is
 * ui/log/GsLogUploadViewModel.uploadFile (not in the build yet), so the OSS calls below are the ones
 * it makes, in its order.
 */
@RunWith(RobolectricTestRunner::class)
class LogUploadThroughStsTest {

    private lateinit var app: Application
    private lateinit var server: BackendServer
    private lateinit var oss: OssEndpoints

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        XlogManager.init(app)
        ApiConstants.init(app)
        server = BackendServer(0).start()
        oss = OssEndpoints(server)
        server.signIn.seed(SignIn.Account("pilot01", 1001))
        SharedPrefsStore.putString(ServerConfig.KEY_URL_BASE, server.baseUrl)
        ServerConfig.selectServer("eav")
        UserStore.clearUser()
    }

    @After
    fun tearDown() {
        oss.close()
        server.close()
        Timber.uprootAll()
        Log.appenderClose()
    }

    /** Signs in through UserPlugin's service as LoginViewModel does; the token goes on later calls. */
    private fun signIn(): UserInfo {
        PluginManager.registerPlugin(UserPlugin())
        val started = PluginManager.startPlugin(PluginContext().apply {
            setValue("Context", app)
            setValue("is_offline", false)
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (!started.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking {
            val users = PluginManager.getPlugin(UserPlugin::class.java.simpleName)!!
                .getServiceAsync(UserConfigService::class.java).await()
            val token = users.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!
            UserInfo(token.userId, token, userName = "pilot01").also { users.saveUserInfo(it) }
        }
    }

    @Test
    fun uploadedLogIsStoredAsTheFile() = runBlocking {
        val user = signIn()
        val plugin = RepositoryPlugin(Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build())
        plugin.config(PluginContext().apply {
            setValue(Context::class.java.simpleName, app)
            setValue("is_offline", false)
        })
        val files = plugin.getServiceAsync(FileServiceClient::class.java).await()
        val file = File(app.cacheDir, "gs_20240501.xlog").apply {
            writeBytes(ByteArray(300_000) { (it * 31 % 251).toByte() })
        }

        val sts = files.requestUploadFile("gsLog")
        assertTrue(sts.message, sts.isSuccess)
        val result = AtomicReference<Any>()
        with(sts.result!!) {
            val client = OSSClient(app, host, OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken))
            val put = PutObjectRequest(bucketName, dirName + file.name, file.path).apply {
                callbackParam = hashMapOf("callbackUrl" to callbackUrl)
                callbackParam["callbackBody"] = JSONObject().run {
                    put("filename", dirName + file.name)
                    put("size", file.length().toString())
                    put("userId", "${user.userId}")
                    put("bizType", "GS")
                    put("sysType", "gsLog")
                }.toString()
                callbackParam["callbackBodyType"] = "application/json"
            }
            client.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, r: PutObjectResult) = result.set(r)
                override fun onFailure(request: PutObjectRequest, c: ClientException?, s: ServiceException?) =
                    result.set(c ?: s)
            }).waitUntilFinished()
        }

        val key = "GS/gsLog/pilot01/gs_20240501.xlog"
        assertTrue("${result.get()}", result.get() is PutObjectResult)
        assertArrayEquals(file.readBytes(), oss.objectBytes(key))
        assertEquals(key, oss.uploads.single().body["filename"].asString)
        assertTrue((result.get() as PutObjectResult).serverCallbackReturnBody.contains(key))
    }
}
