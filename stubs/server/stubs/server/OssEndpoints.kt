// Stand-in for the log-upload storage behind the backend (not to be had): unicom
// gs/v1/getOssStsCredentials (lib/repository/service/IFileService, app/repository/api/FileServiceClient)
// and the Aliyun OSS object store that the credentials open (com.alibaba.sdk.android.oss PutObject),
// with its upload callback to the backend.
// - gs/v1/getOssStsCredentials (multipart parts bizType, sysType) issues fresh STS credentials in
//   RequestUploadFileResponse's JSON names (AccessKeyId, AccessKeySecret, SecurityToken, Expiration
//   keep their capitals), the bucket, the folder dirName = "<bizType>/<sysType>/<userName>/" of the
//   signed-in user, the object store's endpoint as host, and callbackUrl (gs/v1/ossUploadCallback).
// - The object store listens on its own port of 127.0.0.1 (host = http://127.0.0.1:<ossPort>):
//   BackendServer serves exact paths with its JSON envelope, while object keys are free paths and OSS
//   answers in its own form. With an IP endpoint the SDK puts path-style: PUT /<bucket>/<object key>.
//   It keeps the bytes in memory (objects), answers ETag (MD5) and x-oss-request-id, and refuses
//   (403, OSS error XML) a request without a security token and access key id it issued and that
//   are still valid. The request SIGNATURE IS NOT CHECKED (the Authorization header's signature part).
// - Upload callback, as OSS does it: a Base64 JSON x-oss-callback header {callbackUrl, callbackBody,
//   callbackBodyType} makes the store POST callbackBody (the ${bucket}, ${object}, ${size},
//   ${mimeType}, ${etag} variables filled in) to callbackUrl and answer the client with that
//   answer's body (HTTP 200); a failed callback answers 203 CallbackFailed, the object stays stored.
//   The backend's callback route (public: OSS brings no bearer token) records the upload (uploads).
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import stubs.server.BackendServer.Reply
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OssEndpoints(
    private val server: BackendServer,
    val bucketName: String = "gs-logs",
    /** How long issued credentials stay valid. */
    private val validSeconds: Long = 3600,
) : AutoCloseable {

    class Credentials(
        val accessKeyId: String,
        val accessKeySecret: String,
        val securityToken: String,
        val expiration: Instant,
        val userName: String,
    )

    class StoredObject(val bucket: String, val key: String, val bytes: ByteArray, val contentType: String?,
                       val etag: String, val uploadedBy: String)

    /** What the upload callbacks brought: callbackBody as posted (JSON) and when. */
    class Upload(val body: JsonObject, val at: Long)

    val credentials: MutableMap<String, Credentials> = ConcurrentHashMap()

    /** Stored objects by "<bucket>/<key>". */
    val objects: MutableMap<String, StoredObject> = ConcurrentHashMap()

    val uploads: MutableList<Upload> = CopyOnWriteArrayList()

    private val random = SecureRandom()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "oss-stand-in").apply { isDaemon = true }
    }

    /** The object store's endpoint, handed out as the credentials' host. */
    val endpoint: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        server.route("POST", "/unicom/gs/v1/getOssStsCredentials", handler = ::stsCredentials)
        server.route("POST", CALLBACK_PATH, public = true, handler = ::uploadCallback)
        http.executor = executor
        http.createContext("/") { exchange -> exchange.use { serveObject(it) } }
        http.start()
    }

    override fun close() {
        http.stop(0)
        executor.shutdownNow()
    }

    /** The stored bytes of [key] in [bucket], or null. */
    fun objectBytes(key: String, bucket: String = bucketName): ByteArray? = objects["$bucket/$key"]?.bytes

    private fun stsCredentials(call: BackendServer.Call): Reply {
        val parts = multipartFields(call)
        val bizType = parts["bizType"].orEmpty()
        val sysType = parts["sysType"].orEmpty()
        if (bizType.isBlank() || sysType.isBlank()) return Reply.fail(200, "-1", "bizType and sysType are required")
        val user = call.user().account.userName
        val issued = Credentials("STS.${token(12)}", token(24), token(48),
            Instant.now().plusSeconds(validSeconds).truncatedTo(ChronoUnit.SECONDS), user)
        credentials[issued.accessKeyId] = issued
        return Reply.ok(linkedMapOf(
            "AccessKeyId" to issued.accessKeyId,
            "AccessKeySecret" to issued.accessKeySecret,
            "SecurityToken" to issued.securityToken,
            "Expiration" to issued.expiration.toString(),
            "bucketName" to bucketName,
            "dirName" to "$bizType/$sysType/$user/",
            "host" to endpoint,
            "callbackUrl" to server.baseUrl + CALLBACK_PATH,
        ))
    }

    private fun uploadCallback(call: BackendServer.Call): Reply {
        val body = runCatching { JsonParser.parseString(call.bodyText()).asJsonObject }.getOrNull()
            ?: return Reply.fail(400, "-1", "callback body is not a JSON object")
        uploads += Upload(body, System.currentTimeMillis())
        return Reply.ok(body)
    }

    // ---- the object store ----

    private fun serveObject(exchange: HttpExchange) {
        val requestId = UUID.randomUUID().toString().replace("-", "").uppercase()
        exchange.responseHeaders.set("x-oss-request-id", requestId)
        val path = URLDecoder.decode(exchange.requestURI.rawPath, StandardCharsets.UTF_8).removePrefix("/")
        val bucket = path.substringBefore('/')
        val key = path.substringAfter('/', "")
        val body = exchange.requestBody.readBytes()
        // Only a simple PutObject is served. OSS also serves GetObject, HeadObject, DeleteObject
        // and multipart uploads (POST ?uploads), which the SDK uses for large or resumable files;
        // every one of these gets 405 MethodNotAllowed here.
        if (exchange.requestMethod.uppercase() != "PUT" || key.isEmpty()) {
            return error(exchange, 405, "MethodNotAllowed", "only PutObject is served", requestId)
        }
        if (bucket != bucketName) return error(exchange, 404, "NoSuchBucket", "no bucket $bucket", requestId)
        // The key id is taken only from the V1 header form "OSS <AccessKeyId>:<signature>". OSS
        // also accepts V4 headers ("OSS4-HMAC-SHA256 Credential=...") and signed URLs that carry
        // the key id and security token in the query. This stub answers both of those with 403,
        // because it finds no issued key id.
        val keyId = exchange.requestHeaders.getFirst("Authorization").orEmpty()
            .removePrefix("OSS ").substringBefore(':')
        val issued = credentials[keyId]
            ?: return error(exchange, 403, "InvalidAccessKeyId", "unknown access key id", requestId)
        if (issued.securityToken != exchange.requestHeaders.getFirst("x-oss-security-token")) {
            return error(exchange, 403, "InvalidSecurityToken", "security token does not match", requestId)
        }
        if (Instant.now().isAfter(issued.expiration)) {
            return error(exchange, 403, "SecurityTokenExpired", "security token expired", requestId)
        }
        val etag = MessageDigest.getInstance("MD5").digest(body).joinToString("") { "%02X".format(it) }
        val contentType = exchange.requestHeaders.getFirst("Content-Type")
        objects["$bucket/$key"] = StoredObject(bucket, key, body, contentType, etag, issued.userName)
        exchange.responseHeaders.set("ETag", "\"$etag\"")

        val callbackHeader = exchange.requestHeaders.getFirst("x-oss-callback")
        if (callbackHeader.isNullOrEmpty()) return send(exchange, 200, ByteArray(0), null)
        val answer = runCatching {
            val callback = JsonParser.parseString(String(Base64.getDecoder().decode(callbackHeader),
                StandardCharsets.UTF_8)).asJsonObject
            // Only these five system variables are filled in. Custom ${x:...} variables, which OSS
            // takes from an x-oss-callback-var header, stay in the body as written.
            val filled = callback.get("callbackBody")?.asString.orEmpty()
                .replace("\${bucket}", bucket).replace("\${object}", key)
                .replace("\${size}", body.size.toString()).replace("\${mimeType}", contentType.orEmpty())
                .replace("\${etag}", etag)
            val bodyType = callback.get("callbackBodyType")?.asString ?: "application/x-www-form-urlencoded"
            // The callback goes out as one plain POST. OSS signs its callback request with an
            // authorization header and x-oss-pub-key-url, and it accepts several callbackUrl
            // values separated by semicolons. This stub sends no such headers and treats the whole
            // callbackUrl string as a single URL.
            post(callback.get("callbackUrl").asString, filled, bodyType)
        }
        answer.onSuccess { send(exchange, 200, it, "application/json") }
            .onFailure { error(exchange, 203, "CallbackFailed", "callback failed: ${it.message}", requestId) }
    }

    /** POSTs [body] to [url]; its answer body on a 2xx, else an exception. */
    private fun post(url: String, body: String, contentType: String): ByteArray {
        val connection = URI(url).toURL().openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType)
            connection.outputStream.use { it.write(body.toByteArray(StandardCharsets.UTF_8)) }
            val status = connection.responseCode
            check(status in 200..299) { "callback answered HTTP $status" }
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }

    private fun error(exchange: HttpExchange, status: Int, code: String, message: String, requestId: String) {
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$code</Code><Message>$message</Message>" +
            "<RequestId>$requestId</RequestId><HostId>127.0.0.1</HostId></Error>"
        send(exchange, status, xml.toByteArray(StandardCharsets.UTF_8), "application/xml")
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, contentType: String?) {
        if (contentType != null) exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun token(bytes: Int): String {
        val raw = ByteArray(bytes).also { random.nextBytes(it) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(raw)
    }

    /** The text fields of a multipart/form-data body. */
    private fun multipartFields(call: BackendServer.Call): Map<String, String> {
        val contentType = call.header("Content-Type").orEmpty()
        val boundary = contentType.substringAfter("boundary=", "").trim('"', ' ')
        if (boundary.isEmpty()) return call.form + call.query
        val fields = LinkedHashMap<String, String>()
        for (part in call.bodyText().split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            fields.putIfAbsent(name, part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
        }
        return fields
    }

    companion object {
        const val CALLBACK_PATH = "/unicom/gs/v1/ossUploadCallback"
    }
}
