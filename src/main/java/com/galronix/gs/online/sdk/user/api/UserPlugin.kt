package com.galronix.gs.online.sdk.user.api

import android.content.Context
import app.data.service.api.UserConfigService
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
        // The Context is looked up under its simple class name, "Context"; config always takes the
        // online path.
        registerOnlineService(context.getValue(Context::class.java.simpleName))
    }

    /*** 注册离线服务 */
    fun registerOfflineService(ctx: Context) {
        // This registers under the same UserConfigService key as the online service, so whichever
        // registration runs last is the one registered.
        registerService(UserConfigService::class.java, LocalUserService())
    }

    /*** 注册在线服务 */
    fun registerOnlineService(ctx: Context) {
        val url = ServerConfig.instance.urlBizMs
        val retrofit = RetrofitFactory.createRetrofit(ctx, url)
        val userService = RemoteUserService(retrofit)
        // refreshSession is started before registration, so the service is already refreshing when
        // it becomes available.
        userService.refreshSession()
        registerService(UserConfigService::class.java, userService)
    }

    /**
     * No async work is done here; the result is already complete with true.
     */
    override fun executeAsync(context: PluginContext): Deferred<Any> = CompletableDeferred<Any>(true)
}
