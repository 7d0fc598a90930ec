/*
 * Uploads a generated log file the way a signed-in pilot would: first STS credentials from
 * FileServiceClient, then an OSS SDK put to the fixture's server with an upload callback. setUp
 * adds OssEndpoints on the same server, and tearDown closes them before the fixture. The steps
 * must run in this order, because the host, bucket, object key prefix and callback URL all come
 * from the STS result. The test waits for the put to finish, then checks the stored bytes, the
 * callback record and the reply body returned to the client.
 */
package app.repository.api

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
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
import stubs.server.OssEndpoints
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * A log upload by a signed-in pilot: STS credentials through FileServiceClient (as RepositoryPlugin
 * registers it), then the OSS SDK put with the upload callback. The app's only full upload path is
 * ui/log/GsLogUploadViewModel.uploadFile (not in the build yet), so the OSS calls below are the ones
 * it makes, in its order.
 */
@RunWith(RobolectricTestRunner::class)
class LogUploadThroughStsTest {

    private lateinit var fixture: OnlineRepositoryFixture
    private lateinit var oss: OssEndpoints

    @Before
    fun setUp() {
        fixture = OnlineRepositoryFixture()
        oss = OssEndpoints(fixture.server)
    }

    @After
    fun tearDown() {
        oss.close()
        fixture.close()
    }

    @Test
    fun uploadedLogIsStoredAsTheFile() = runBlocking {
        val app = fixture.app
        // The pilot the fixture signed in; the pilot's userId goes into the callback body.
        val user = UserStore.loadUserInfo()!!
        val files = fixture.service(FileServiceClient::class.java)
        val file = File(app.cacheDir, "gs_20240501.xlog").apply {
            // 300 000 bytes of a non-constant pattern, so a byte-by-byte compare catches truncated
            // or reordered uploads.
            writeBytes(ByteArray(300_000) { (it * 31 % 251).toByte() })
        }

        val sts = files.requestUploadFile("gsLog")
        assertTrue(sts.message, sts.isSuccess)
        // The OSS callback runs on an SDK thread, so its outcome is handed over through an
        // AtomicReference; the reference holds the result or the client or service exception.
        val result = AtomicReference<Any>()
        with(sts.result!!) {
            val client = OSSClient(app, host, OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken))
            val put = PutObjectRequest(bucketName, dirName + file.name, file.path).apply {
                // After storing the object, OSS posts callbackBody to callbackUrl as JSON; the
                // body names the stored object, its size, the user and the log type.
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
            // waitUntilFinished blocks until one of the callbacks has run, so result is set before
            // the assertions.
            client.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, r: PutObjectResult) = result.set(r)
                override fun onFailure(request: PutObjectRequest, c: ClientException?, s: ServiceException?) =
                    result.set(c ?: s)
            }).waitUntilFinished()
        }

        // The expected object key is dirName from the STS result followed by the file name; the
        // prefix includes the pilot's user name and the log type.
        val key = "GS/gsLog/pilot01/gs_20240501.xlog"
        // The failure message shows the exception if the put failed.
        assertTrue("${result.get()}", result.get() is PutObjectResult)
        assertArrayEquals(file.readBytes(), oss.objectBytes(key))
        assertEquals(key, oss.uploads.single().body["filename"].asString)
        // The reply from the callback endpoint is passed back to the client in the put result, and
        // that reply names the stored key.
        assertTrue((result.get() as PutObjectResult).serverCallbackReturnBody.contains(key))
    }
}
