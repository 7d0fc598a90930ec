// Stand-in for the backend's sign-in service (ms auth/login, auth/logout, v2/common/sendLoginVerCode)
// and its bearer-token check: a PLAIN stand-in, no real identity provider.
// - It knows only the accounts it was seeded with (seed): user name, user id, and the personal
//   details that gs/getPersonInfo returns.
// - The PASSWORD IS NOT CHECKED: the app sends it RSA-encrypted (app/common/util/RsaEncryptor) with a
//   public key whose private half this stand-in does not have, so any non-empty password of a seeded
//   account signs in. "Wrong password" (-103) is therefore never answered.
// - Each login issues a random token (and a refresh token the app never sends back), good for
//   tokenLifetimeMillis. One session per account: a second login while one is live is refused with
//   -104 (same device, imei) or -105 (another device), unless it comes with kick=1 and the
//   verification code that sendLoginVerCode issued for the account (the SMS the real service sends
//   is standing in as verificationCode(name)); then the old token is revoked.
// - Every other call needs x-authorization: Bearer <token>; refusals are HTTP 401 with the codes of
//   app/net/api/ApiErrors: -200 no header, -201 not "Bearer ...", -202 no token after "Bearer",
//   -203 a token never issued, -204 a token past its lifetime, -207 a token revoked by logout or by
//   a kick login elsewhere.
// - Login errors are HTTP 401 with the code in the body, as LoginViewModel reads them: -101 empty
//   name or password, -102 unknown account, -104/-105 logged in already, -108 wrong code on a kick.
package stubs.server

import stubs.server.BackendServer.Reply
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class SignIn(private val server: BackendServer) {

    /** A seeded account and the personal details gs/getPersonInfo returns for it. */
    data class Account(
        val userName: String,
        val userId: Int,
        val realName: String = "",
        val phone: String = "",
        val email: String = "",
        val teamName: String = "",
        val staffNum: String = "",
        /** account_type of PersonalInfo. */
        val accountType: Int = 0,
        val roles: String = "",
        val status: String = "1",
        val balance: Long = 0,
        /** roleTypes of PersonalInfo: the role types the app checks ("pilot", "GsCustomerService"...). */
        val roleTypes: String = "",
    )

    class Session(
        val account: Account,
        val accessToken: String,
        val refreshToken: String,
        val imei: String,
        val issuedAt: Long,
        val expiresAt: Long,
    ) {
        /** Why the token stopped working before its time ("logout", "kicked"), or null. */
        @Volatile
        var revoked: String? = null
            internal set
    }

    sealed class Auth {
        class Granted(val session: Session) : Auth()
        class Refused(val reply: Reply) : Auth()
    }

    /** How long a token lives. */
    @Volatile
    var tokenLifetimeMillis: Long = 12 * 60 * 60 * 1000L

    /** The time the tokens are judged by; tests may move it on to let tokens expire. */
    @Volatile
    var clock: () -> Long = System::currentTimeMillis

    private val random = SecureRandom()
    private val accounts = ConcurrentHashMap<String, Account>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val liveSession = HashMap<String, Session>()
    private val verificationCodes = ConcurrentHashMap<String, String>()

    init {
        server.route("POST", "/ms/auth/login", public = true, handler = ::login)
        server.route("POST", "/ms/auth/logout", handler = ::logout)
        server.route("POST", "/ms/v2/common/sendLoginVerCode", public = true, handler = ::sendLoginVerCode)
    }

    fun seed(account: Account): Account {
        accounts[account.userName] = account
        return account
    }

    fun seed(userName: String, userId: Int, realName: String = "", phone: String = ""): Account =
        seed(Account(userName, userId, realName = realName, phone = phone))

    fun account(userName: String): Account? = accounts[userName]

    /** The live session of [userName], or null when it is signed out. */
    @Synchronized
    fun sessionOf(userName: String): Session? = liveSession[userName]?.takeIf { isLive(it) }

    /** The code sendLoginVerCode issued for [userName] (what the real service sends by SMS). */
    fun verificationCode(userName: String): String? = verificationCodes[userName]

    /** Checks the x-authorization header of a call. */
    fun authenticate(header: String?): Auth {
        if (header.isNullOrBlank()) return refused("-200", "Authorization header missing")
        if (!header.startsWith("Bearer", ignoreCase = true)) return refused("-201", "Authorization header invalid")
        val token = header.substring("Bearer".length).trim()
        if (token.isEmpty()) return refused("-202", "Token missing")
        val session = sessions[token] ?: return refused("-203", "Token invalid, please log in again")
        if (session.revoked != null) return refused("-207", "You have been logged out")
        if (clock() >= session.expiresAt) return refused("-204", "Login expired, please log in again")
        return Auth.Granted(session)
    }

    private fun refused(code: String, message: String) = Auth.Refused(Reply.fail(401, code, message))

    private fun isLive(session: Session) = session.revoked == null && clock() < session.expiresAt

    @Synchronized
    private fun login(call: BackendServer.Call): Reply {
        val userName = call.param("username").orEmpty()
        val password = call.param("password").orEmpty()
        val imei = call.param("imei").orEmpty()
        val kick = call.param("kick") == "1"
        if (userName.isBlank() || password.isBlank()) {
            return Reply.fail(401, "-101", "User name or password is empty")
        }
        // The password is RSA-encrypted for a key this stand-in cannot open: it is not checked.
        val account = accounts[userName] ?: return Reply.fail(401, "-102", "User not found")
        val current = liveSession[userName]?.takeIf { isLive(it) }
        if (kick) {
            val code = verificationCodes[userName]
            if (code == null || code != call.param("authcode")) {
                return Reply.fail(401, "-108", "Wrong verification code")
            }
            verificationCodes.remove(userName)
        } else if (current != null) {
            return if (current.imei == imei) {
                Reply.fail(401, "-104", "This user is already logged in")
            } else {
                Reply.fail(401, "-105", "This user is logged in on another device")
            }
        }
        current?.revoked = "kicked"
        val now = clock()
        val session = Session(account, newToken(), newToken(), imei, now, now + tokenLifetimeMillis)
        sessions[session.accessToken] = session
        liveSession[userName] = session
        return Reply.ok(linkedMapOf(
            "access_token" to session.accessToken,
            "refresh_token" to session.refreshToken,
            "user_id" to account.userId,
        ))
    }

    @Synchronized
    private fun logout(call: BackendServer.Call): Reply {
        val session = call.user()
        session.revoked = "logout"
        liveSession.remove(session.account.userName, session)
        return Reply.ok(null)
    }

    /**
     * Issues a six-digit code for the account named by "telephone" (its user name or its phone);
     * an unknown one is answered in the envelope (HTTP 200): LoginViewModel.sendAuthCode reads the
     * code and message and catches no HTTP error.
     */
    private fun sendLoginVerCode(call: BackendServer.Call): Reply {
        val telephone = call.param("telephone").orEmpty()
        val account = accounts[telephone]
            ?: accounts.values.firstOrNull { it.phone.isNotEmpty() && it.phone == telephone }
            ?: return Reply.fail(200, "-102", "User not found")
        val code = "%06d".format(random.nextInt(1_000_000))
        verificationCodes[account.userName] = code
        return Reply.ok(null)
    }

    private fun newToken(): String {
        val bytes = ByteArray(24)
        random.nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }
}
