// Stand-in for the account calls of the backend's ms service (user/api/UserApi and
// lib/repository/service/IRemoteMsService): gs/modifyUserPassword, gs/userFeedback,
// gs/getPersonInfo and gs/common/checkVersionNew. It keeps what is posted and answers from it.
// - gs/modifyUserPassword records that the signed-in user changed the password; both passwords
//   arrive RSA-encrypted for a key this stand-in cannot open, so the old one is NOT checked and the
//   new one is kept only as the ciphertext it came as (SignIn does not check passwords either).
// - gs/userFeedback stores the text; gs/getPersonInfo answers the signed-in account's details in
//   PersonalInfo's JSON names.
// - gs/common/checkVersionNew is public (the login screen asks before anyone is signed in): it
//   answers the newest version published here (publishVersion) for the platform and version type
//   when it is newer than the caller's version code, must_update as published; else result null.
package stubs.server

import stubs.server.BackendServer.Reply
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class MsAccountEndpoints(private val server: BackendServer) {

    data class PasswordChange(val userName: String, val newPasswordCipher: String, val at: Long)

    data class Feedback(val id: Int, val userName: String, val content: String, val at: Long)

    /** A published app version, in the names of the app's Version bean. */
    data class AppVersion(
        /** Compared with the caller's version code (numbers when both are). */
        val version: String,
        val name: String,
        val content: String = "",
        val downloadUrl: String = "",
        /** "1" forces the update (CheckViewModel reads it with toInt()). */
        val mustUpdate: String = "0",
        /** In MB, as the app shows it. */
        val size: String = "",
        val publishTime: String = "",
        val platform: String = "android",
        /** The version type the app sends (ServerConfig.versionType); null = every type. */
        val type: String? = null,
    )

    val passwordChanges: MutableList<PasswordChange> = CopyOnWriteArrayList()
    val feedback: MutableList<Feedback> = CopyOnWriteArrayList()
    val versions: MutableList<AppVersion> = CopyOnWriteArrayList()
    private val feedbackIds = AtomicInteger()

    init {
        server.route("POST", "/ms/gs/modifyUserPassword", handler = ::modifyPassword)
        server.route("POST", "/ms/gs/userFeedback", handler = ::userFeedback)
        server.route("GET", "/ms/gs/getPersonInfo", handler = ::personInfo)
        server.route("GET", "/ms/gs/common/checkVersionNew", public = true, handler = ::checkVersion)
    }

    fun publishVersion(version: AppVersion): AppVersion {
        versions += version
        return version
    }

    private fun modifyPassword(call: BackendServer.Call): Reply {
        val passwd = call.param("passwd").orEmpty()
        if (passwd.isBlank() || call.param("oldPasswd").isNullOrBlank()) {
            return Reply.fail(200, "-101", "User name or password is empty")
        }
        passwordChanges += PasswordChange(call.user().account.userName, passwd, System.currentTimeMillis())
        return Reply.ok(null)
    }

    private fun userFeedback(call: BackendServer.Call): Reply {
        val content = call.param("content").orEmpty()
        if (content.isBlank()) return Reply.fail(200, "-1", "feedback content is empty")
        val entry = Feedback(feedbackIds.incrementAndGet(), call.user().account.userName, content,
            System.currentTimeMillis())
        feedback += entry
        return Reply.ok(entry.id.toString())
    }

    private fun personInfo(call: BackendServer.Call): Reply {
        val account = call.user().account
        return Reply.ok(linkedMapOf(
            "id" to account.userId,
            "user_name" to account.userName,
            "real_name" to account.realName,
            "phone" to account.phone,
            "email" to account.email,
            "team_name" to account.teamName,
            "staff_num" to account.staffNum,
            "account_type" to account.accountType,
            "roles" to account.roles,
            "roleTypes" to account.roleTypes,
            "status" to account.status,
            "balance" to account.balance,
        ))
    }

    private fun checkVersion(call: BackendServer.Call): Reply {
        val platform = call.param("platform") ?: "android"
        val type = call.param("type")
        val callerVersion = call.param("version").orEmpty()
        val newest = versions
            .filter { it.platform == platform && (it.type == null || it.type == type) }
            .maxWithOrNull { a, b -> compareVersions(a.version, b.version) }
            ?.takeIf { compareVersions(it.version, callerVersion) > 0 }
            ?: return Reply.ok(null)
        return Reply.ok(linkedMapOf(
            "download_url" to newest.downloadUrl,
            "version" to newest.version,
            "content" to newest.content,
            "name" to newest.name,
            "must_update" to newest.mustUpdate,
            "publish_time" to newest.publishTime,
            "size" to newest.size,
        ))
    }

    /** Numbers by value ("10" > "9"), dotted ones part by part, anything else as text. */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split('.').map { it.toLongOrNull() }
        val pb = b.split('.').map { it.toLongOrNull() }
        if (pa.any { it == null } || pb.any { it == null }) return a.compareTo(b)
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = (pa.getOrNull(i) ?: 0L).compareTo(pb.getOrNull(i) ?: 0L)
            if (c != 0) return c
        }
        return 0
    }
}
