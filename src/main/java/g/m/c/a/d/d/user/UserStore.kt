/*
 * Caches the signed-in user and user name in memory and persists them, as JSON and as a plain
 * string, in the private "gs" SharedPreferences of the application reached through XlogManager.
 * Reads fill the cache from prefs on first use. Saves update the cache, emit the user through a
 * shared flow, then write with apply(), which does not wait for disk. awaitUserInfo depends on
 * that flow and suspends until loadUserInfo or saveUserInfo emits a user.
 */
package g.m.c.a.d.d.user

import android.content.Context
import com.galronix.gs.online.sdk.user.service.UserInfo
import app.xlog.XlogManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import timber.log.Timber

object UserStore {
    const val PREFS_NAME = "gs"
    private var cachedUserInfo: UserInfo? = null
    private var cachedUserName: String? = null
    private val gson: Gson = GsonBuilder().apply {
        serializeNulls()
    }.create()
    /**
     * With no replay and one extra buffer slot, tryEmit never suspends. A user emitted while
     * nobody collects is dropped, so a waiter sees only users emitted after it starts collecting.
     */
    private val userInfoFlow = MutableSharedFlow<UserInfo>(extraBufferCapacity = 1)

    @Synchronized
    fun loadUserInfo(): UserInfo? {
        // A cached user returns early without emitting, so only a load that reads prefs wakes
        // awaitUserInfo.
        if (cachedUserInfo != null) return cachedUserInfo
        val prefs = XlogManager.mApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val infoStr = prefs.getString("user_info", null)
        Timber.e("loadInfo")
        if (infoStr != null) {
            cachedUserInfo = gson.fromJson(infoStr, UserInfo::class.java)
        }
        cachedUserInfo?.let { userInfoFlow.tryEmit(it) }
        return cachedUserInfo
    }

    suspend fun awaitUserInfo(): UserInfo {
        // A cached user whose avail is false is skipped, and the call returns whatever user is
        // emitted next, even one that is not avail.
        return cachedUserInfo?.takeIf { it.avail } ?: userInfoFlow.first()
    }

    fun saveUserInfo(userInfo: UserInfo) {
        cachedUserInfo = userInfo
        userInfoFlow.tryEmit(userInfo)
        saveUserName(userInfo.userName)
        val str = gson.toJson(userInfo)
        val prefs = XlogManager.mApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString("user_info", str).apply()
        Timber.e("saveInfo")
    }

    fun getUserName(): String? {
        // The cache is used only after saveUserName has run; until then prefs are read on every
        // call without filling the cache.
        return cachedUserName ?: XlogManager.mApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString("user_name", null)
    }

    fun saveUserName(username: String?) {
        cachedUserName = username
        XlogManager.mApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString("user_name", username).apply()
    }
    fun clearUser() {
        // Only user_info is removed; the saved user name stays, so getUserName still returns it
        // after clearing.
        cachedUserInfo = null
        val prefs = XlogManager.mApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().remove("user_info").apply()
    }
}
