package com.galronix.gs.online.sdk.user.api

import android.content.Context
import user.api.UserConfigService
import g.m.c.a.d.d.user.LocalUserService
import g.m.c.a.d.d.user.RemoteUserService
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import com.lingyun.lib.component.plugin.AbstractPlugin
import com.lingyun.lib.component.plugin.PluginContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope

class UserPlugin :
    AbstractPlugin(MainScope(), UserPlugin::class.java.simpleName) {
    val TAG = "UserPlugin"


    override suspend fun config(context: PluginContext) {
        // The Context is looked up under its simple class name, "Context"; the "is_offline" flag
        // (OfflineManager) chooses the local or the remote service.
        val ctx = context.getValue<Context>(Context::class.java.simpleName)!!
        if (context.getValue<Boolean>("is_offline") == true) {
            registerOfflineService(ctx)
        } else {
            registerOnlineService(ctx)
        }
    }

    /*** 注册离线服务 */
    fun registerOfflineService(ctx: Context) {
        // This registers under the same UserConfigService key as the online service, so callers
        // find whichever one the mode chose.
        val userService = LocalUserService()
        userService.syncUserInfo()
        registerService(UserConfigService::class.java, userService)
    }

    /*** 注册在线服务 */
    fun registerOnlineService(ctx: Context) {
        val url = ServerConfig.urlBizMs
        val retrofit = RetrofitFactory.create(ctx, url)
        val userService = RemoteUserService(retrofit)
        // The stored user's token is applied before registration, so the first request through
        // the service already carries it.
        userService.syncUserInfo()
        registerService(UserConfigService::class.java, userService)
    }

    /**
     * No async work is done here; the result is already complete with true.
     */
    override fun executeAsync(context: PluginContext): Deferred<Any> = CompletableDeferred<Any>(true)
}
