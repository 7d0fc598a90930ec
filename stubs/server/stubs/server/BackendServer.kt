// Stand-in for the app's backend HTTP server (not to be had): the one host under which the app's
// services live. app/net/api/ServerConfig points the app at it through the stored setting
// "urlBase" (= baseUrl below) and derives the service prefixes /ms/, /unicom/, /cs/, /crm/, /nc/,
// /rtk/gs/ from it (gateserver paths hang off urlBase itself).
// Plain JDK com.sun.net.httpserver and Gson, on 127.0.0.1 at a port the caller picks (0 = any free
// port; port and baseUrl tell the real one). The stores register their routes here (SignIn: auth/*,
// MsAccountEndpoints: the account calls of ms); every answer is the one envelope
//   {"code":"000000","message":"ok","timestamp":"<ms>","resultNum":n,"result":...}
// that all three of the app's BaseResponse classes read as success (a String code "000000", and
// Gson reads it as 0 into the Int code of lib/network/BaseResponse). Errors carry the app's codes
// (app/net/api/ApiErrors) with the HTTP status the app branches on. Every route that is not public
// needs a live bearer token (x-authorization: Bearer <token>), checked by SignIn.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendServer(port: Int = 0) : AutoCloseable {

    /** What a handler is asked: the request, its decoded parameters and the signed-in session. */
    class Call(
        val method: String,
        /** The path below the host, e.g. "/ms/gs/getPersonInfo". */
        val path: String,
        val headers: Headers,
        val query: Map<String, String>,
        /** The fields of an application/x-www-form-urlencoded body (empty for other bodies). */
        val form: Map<String, String>,
        val body: ByteArray,
        /** The session of the bearer token; null only on public routes. */
        val session: SignIn.Session?,
    ) {
        /** A query or form parameter. */
        fun param(name: String): String? = form[name] ?: query[name]

        fun header(name: String): String? = headers.getFirst(name)

        fun bodyText(): String = String(body, StandardCharsets.UTF_8)

        /** The signed-in session; only routes that are not public may ask. */
        fun user(): SignIn.Session = session ?: error("public route $path has no session")
    }

    /** An answer: HTTP status, the envelope's code and message, and its result. */
    class Reply(val status: Int, val code: String, val message: String, val result: Any?) {
        companion object {
            const val SUCCESS = "000000"

            fun ok(result: Any?, message: String = "ok") = Reply(200, SUCCESS, message, result)

            fun fail(status: Int, code: String, message: String) = Reply(status, code, message, null)
        }
    }

    private class Route(val public: Boolean, val handler: (Call) -> Reply)

    private val http: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "backend-stand-in").apply { isDaemon = true }
    }
    private val routes = ConcurrentHashMap<String, Route>()

    val gson: Gson = GsonBuilder().serializeNulls().create()

    /** The real port, also when 0 was asked for. */
    val port: Int get() = http.address.port

    /** The server root to store as "urlBase" (ServerConfig.KEY_URL_BASE). */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** The sign-in service: seeded accounts, tokens, auth/login and auth/logout. */
    val signIn = SignIn(this)

    /** The account calls of ms: password change, feedback, personal info, version check. */
    val msAccount = MsAccountEndpoints(this)

    init {
        http.executor = executor
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
    }

    fun start(): BackendServer {
        http.start()
        return this
    }

    override fun close() {
        http.stop(0)
        executor.shutdownNow()
    }

    /**
     * Serves [method] [path] (the full path below the host, e.g. "/ms/auth/login") with [handler].
     * A route that is not [public] is only reached with a live bearer token; a [path] ending in
     * a slash and a star serves any last segment.
     */
    fun route(method: String, path: String, public: Boolean = false, handler: (Call) -> Reply) {
        routes["${method.uppercase()} $path"] = Route(public, handler)
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            answer(exchange)
        } catch (e: Exception) {
            Reply.fail(500, "500", "${e.javaClass.simpleName}: ${e.message}")
        }
        val json = envelope(reply)
        val bytes = gson.toJson(json).toByteArray(StandardCharsets.UTF_8)
        // The charset must be named: ApiErrors.exceptionMessage reads the 401 body through it.
        exchange.responseHeaders.set("Content-Type", "application/json;charset=UTF-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.rawPath.let { URLDecoder.decode(it, StandardCharsets.UTF_8) }
        val body = exchange.requestBody.readBytes()
        val route = routes["$method $path"] ?: routes["$method ${path.substringBeforeLast('/')}/*"]  // a last segment that varies
            ?: return if (routes.keys.any { it.substringAfter(' ') == path }) {
                Reply.fail(405, "-100", "Wrong request method")
            } else {
                Reply.fail(404, "404", "no such path: $path")
            }
        var session: SignIn.Session? = null
        if (!route.public) {
            when (val check = signIn.authenticate(exchange.requestHeaders.getFirst("x-authorization"))) {
                is SignIn.Auth.Granted -> session = check.session
                is SignIn.Auth.Refused -> return check.reply
            }
        }
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val form = if (contentType.startsWith("application/x-www-form-urlencoded")) {
            decodeParams(String(body, StandardCharsets.UTF_8))
        } else {
            emptyMap()
        }
        val call = Call(method, path, exchange.requestHeaders, decodeParams(exchange.requestURI.rawQuery),
            form, body, session)
        return route.handler(call)
    }

    private fun envelope(reply: Reply): JsonObject {
        val result: JsonElement = gson.toJsonTree(reply.result)
        val count = when {
            reply.result == null -> 0
            reply.result is Collection<*> -> reply.result.size
            result is JsonArray -> result.size()
            else -> 1
        }
        return JsonObject().apply {
            addProperty("code", reply.code)
            addProperty("message", reply.message)
            addProperty("timestamp", System.currentTimeMillis().toString())
            addProperty("resultNum", count)
            add("result", result)
        }
    }

    companion object {
        /** "a=1&b=x%20y" → {a=1, b=x y}; a repeated name keeps its first value. */
        fun decodeParams(raw: String?): Map<String, String> {
            if (raw.isNullOrEmpty()) return emptyMap()
            val params = LinkedHashMap<String, String>()
            for (pair in raw.split('&')) {
                if (pair.isEmpty()) continue
                val name = URLDecoder.decode(pair.substringBefore('='), StandardCharsets.UTF_8)
                val value = URLDecoder.decode(pair.substringAfter('=', ""), StandardCharsets.UTF_8)
                params.putIfAbsent(name, value)
            }
            return params
        }
    }
}
