package com.galronix.gs.online.sdk.dgps.api

import android.content.Context
import app.core.common.base.net.api.ApiFactory
import app.net.api.ServerConfig
import app.core.common.base.net.api.request.AuthInterceptor
import app.request.headers.RequestHeaderProvider
import app.core.common.base.plugin.util.registerWithFallback
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.lingyun.lib.component.plugin.AbstractPlugin
import com.lingyun.lib.component.plugin.PluginContext
import j.b.e1
import j.b.w0
import j.b.y2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Plugin scope combines e1.b() and y2.b(); the plugin registers the two base-station services and
 * has no asynchronous work of its own.
 */
class BaseStationPlugin(private val db: AppDatabase) : AbstractPlugin(CoroutineScope(e1.b() + y2.b()), BaseStationPlugin::class.java.simpleName) {
    override suspend fun config(context: PluginContext) {
        // The Android Context must already be stored in the plugin context under its simple class
        // name; the !! throws if config runs before that.
        with(context.getValue(Context::class.java.simpleName)!!) {
            ApiFactory.let { it ->
                registerWithFallback(context, BaseStationService::class.java, BaseStationService(retrofit = it.create(this,
                        ServerConfig.instance.urlDgpsNc)))
                // Only this service gets an AuthInterceptor, so the business server receives
                // request headers while the NC registration client does not.
                registerWithFallback(context, BaseStationPositionService::class.java,
                        BaseStationPositionService(it.create(this, ServerConfig.instance.urlBizMs,
                                AuthInterceptor(RequestHeaderProvider())), db))
            }
        }
    }

    override fun executeAsync(context: PluginContext): w0<Any?> {
        // Completes at once with true because all setup happens in config.
        return CompletableDeferred(true)
    }
}
