// Stand-in for the AWS services behind the app's spoken alerts (not to be had): Amazon Cognito
// Identity, which gives the app's identity pool (AwsConfigBuilder's placeholder pool ids, kept as
// they are) guest credentials through AWSMobileClient, and Amazon Polly, whose presigned
// SynthesizeSpeech URL (AwsEngine) answers with the audio.
// One HTTPS server (JDK com.sun.net.httpserver) on 127.0.0.1, with a certificate for 127.0.0.1 made
// at start (the JDK's keytool, in keyStore); clientSslContext, or keyStore as trust store, trusts it.
// The app reaches it through the SDK's own settings, which a run sets (systemProperties):
// - Cognito Identity: the SDK takes its regional endpoints from the regions file that the system
//   property com.amazonaws.regions.RegionUtils.fileOverride names (regionsFile, written here:
//   cognito-identity of the pools' regions us-west-1 and ap-northeast-1 at this server);
// - Polly: AwsEngine sets its client's endpoint from the system property aws.polly.endpoint.
// Cognito (JSON 1.1, X-Amz-Target AWSCognitoIdentityService.<operation>): GetId gives an identity
// id of the pool; GetCredentialsForIdentity issues an access key id, secret and session token for
// an identity it gave, valid for an hour. Polly: GET /v1/speech with the presigned query refuses
// (403) credentials it did not issue or that expired, and answers audio/mpeg: as many silent
// MPEG-1 Layer III frames as the text takes to say (300 ms a character); speechTexts records the
// texts asked. It can't speak, and it checks no request signature.
// Its main starts it and prints the JVM options for the app's run.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class AwsSpeechStandIn(askedPort: Int = 0) : AutoCloseable {

    private class Issued(val identityId: String, val sessionToken: String, val expiresMs: Long)

    private val dir: File = Files.createTempDirectory("aws-stand-in").toFile()
    val keyStore = File(dir, "stand-in.p12")
    private val keyStorePassword = "stand-in"
    private val identities = ConcurrentHashMap<String, String>()  // identity id -> pool id
    private val issued = ConcurrentHashMap<String, Issued>()  // access key id -> credentials
    val speechTexts = CopyOnWriteArrayList<String>()

    private val https: HttpsServer
    val clientSslContext: SSLContext

    init {
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "EC", "-groupname", "secp256r1",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "7", "-storetype", "PKCS12",
            "-keystore", keyStore.path, "-storepass", keyStorePassword, "-keypass", keyStorePassword)
            .redirectErrorStream(true).start()
        val output = made.inputStream.readBytes().decodeToString()
        check(made.waitFor() == 0) { "keytool: $output" }
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, keyStorePassword.toCharArray()) } }
        val serverSsl = SSLContext.getInstance("TLS").apply {
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            kmf.init(keys, keyStorePassword.toCharArray())
            init(kmf.keyManagers, null, null)
        }
        clientSslContext = SSLContext.getInstance("TLS").apply {
            val trusted = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                load(null)
                setCertificateEntry("stand-in", keys.getCertificate("stand-in"))
            }
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(trusted)
            init(null, tmf.trustManagers, null)
        }
        https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), askedPort), 0)
        https.httpsConfigurator = HttpsConfigurator(serverSsl)
        https.executor = Executors.newCachedThreadPool { Thread(it, "aws-stand-in").apply { isDaemon = true } }
        https.createContext("/") { exchange -> exchange.use { serve(it) } }
    }

    val port: Int get() = https.address.port
    val endpoint: String get() = "https://127.0.0.1:$port"

    /** The SDK's regions file: Cognito Identity of the app's two pool regions at this server. */
    val regionsFile: File by lazy {
        File(dir, "regions.xml").apply {
            writeText(listOf("us-west-1", "ap-northeast-1").joinToString("", "<XML><Regions>", "</Regions></XML>") {
                "<Region><Name>$it</Name><Domain>amazonaws.com</Domain><Endpoint><ServiceName>cognito-identity</ServiceName>" +
                        "<Http>false</Http><Https>true</Https><Hostname>127.0.0.1:$port</Hostname></Endpoint></Region>"
            })
        }
    }

    /** What a run sets for the app to reach this server. */
    val systemProperties: Map<String, String>
        get() = mapOf(REGIONS_OVERRIDE to regionsFile.path, POLLY_ENDPOINT to endpoint)

    fun start(): AwsSpeechStandIn {
        https.start()
        return this
    }

    override fun close() {
        https.stop(0)
        dir.deleteRecursively()
    }

    private fun serve(exchange: HttpExchange) {
        val target = exchange.requestHeaders.getFirst("X-Amz-Target")
        when {
            exchange.requestMethod == "POST" && target != null -> cognito(exchange, target.substringAfter('.'))
            exchange.requestMethod == "GET" && exchange.requestURI.path == "/v1/speech" -> speech(exchange)
            else -> answer(exchange, 404, "text/plain", "no such call".toByteArray())
        }
    }

    private fun cognito(exchange: HttpExchange, operation: String) {
        val request = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
        val reply = JsonObject()
        when (operation) {
            "GetId" -> {
                val pool = request.get("IdentityPoolId")?.asString.orEmpty()
                // Only a colon in the id is checked here, so any pool id of that shape gets an
                // identity, while Cognito answers ResourceNotFoundException for a pool that does
                // not exist.
                if (!pool.contains(':')) return cognitoError(exchange, "ResourceNotFoundException", "no identity pool $pool")
                val identityId = "${pool.substringBefore(':')}:${UUID.randomUUID()}"
                identities[identityId] = pool
                reply.addProperty("IdentityId", identityId)
            }
            "GetCredentialsForIdentity" -> {
                val identityId = request.get("IdentityId")?.asString.orEmpty()
                // Cognito gives guest credentials only when the pool allows guest identities, and
                // then from the pool's role for them; here any identity this server gave gets
                // credentials, tied to no role or permission.
                if (!identities.containsKey(identityId)) return cognitoError(exchange, "NotAuthorizedException", "unknown identity $identityId")
                val accessKey = "ASIA" + UUID.randomUUID().toString().replace("-", "").take(16).uppercase()
                val credentials = Issued(identityId, UUID.randomUUID().toString(), System.currentTimeMillis() + 3_600_000)
                issued[accessKey] = credentials
                reply.addProperty("IdentityId", identityId)
                reply.add("Credentials", JsonObject().apply {
                    addProperty("AccessKeyId", accessKey)
                    addProperty("SecretKey", UUID.randomUUID().toString())
                    addProperty("SessionToken", credentials.sessionToken)
                    addProperty("Expiration", credentials.expiresMs / 1000)
                })
            }
            else -> return cognitoError(exchange, "UnknownOperationException", operation)
        }
        answer(exchange, 200, JSON_1_1, reply.toString().toByteArray())
    }

    private fun cognitoError(exchange: HttpExchange, type: String, message: String) {
        val body = JsonObject().apply { addProperty("__type", type); addProperty("message", message) }
        answer(exchange, 400, JSON_1_1, body.toString().toByteArray())
    }

    private fun speech(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }
        val credentials = issued[query["X-Amz-Credential"].orEmpty().substringBefore('/')]
        if (credentials == null || credentials.sessionToken != query["X-Amz-Security-Token"] ||
            credentials.expiresMs < System.currentTimeMillis()
        ) {
            return answer(exchange, 403, "text/plain", "credentials not issued here or expired".toByteArray())
        }
        val text = query["Text"].orEmpty()
        // VoiceId is not looked at, though Polly requires it. No output format other than mp3 is
        // taken, while Polly also serves ogg_vorbis, pcm and json speech marks. Polly's limit of
        // 3000 billed characters is not applied here either.
        if (text.isEmpty() || query["OutputFormat"] != "mp3") {
            return answer(exchange, 400, "text/plain", "Text and OutputFormat mp3 are needed".toByteArray())
        }
        speechTexts += text
        // SampleRate in the query is ignored and every frame is 44.1 kHz, while Polly's mp3
        // follows SampleRate and defaults to 22050 Hz for standard voices.
        answer(exchange, 200, "audio/mpeg", silentMp3(text.length * 300L))
    }

    private fun answer(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun decode(s: String) = URLDecoder.decode(s, StandardCharsets.UTF_8)

    companion object {
        const val REGIONS_OVERRIDE = "com.amazonaws.regions.RegionUtils.fileOverride"
        const val POLLY_ENDPOINT = "aws.polly.endpoint"
        private const val JSON_1_1 = "application/x-amz-json-1.1"

        /**
         * MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono frames (417 bytes, 1152 samples each) whose
         * side information and main data are zero: silence, [ms] long.
         */
        fun silentMp3(ms: Long): ByteArray {
            val frames = ((ms * 44_100 / 1000 + 1151) / 1152).toInt().coerceAtLeast(1)
            val frame = ByteArray(417).apply { this[0] = 0xFF.toByte(); this[1] = 0xFB.toByte(); this[2] = 0x90.toByte(); this[3] = 0xC0.toByte() }
            return ByteArray(frames * frame.size).also { all -> repeat(frames) { frame.copyInto(all, it * frame.size) } }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = AwsSpeechStandIn(args.getOrNull(0)?.toInt() ?: 0).start()
            println("AWS stand-in (Cognito Identity, Polly) at ${standIn.endpoint}; the app's JVM options:")
            println((standIn.systemProperties + mapOf("javax.net.ssl.trustStore" to standIn.keyStore.path,
                "javax.net.ssl.trustStorePassword" to standIn.keyStorePassword, "javax.net.ssl.trustStoreType" to "PKCS12"))
                .entries.joinToString(" ") { "-D${it.key}=${it.value}" })
            Thread.currentThread().join()
        }
    }
}
