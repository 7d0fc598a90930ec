/*
 * Builds the two base-station services and registers them with the plugin context during config.
 * The NC registration service gets a Retrofit client for the DGPS NC URL. The position service
 * gets a client for the business URL that adds auth headers, plus the app database. The plugin's
 * asynchronous step finishes at once.
 */
package com.galronix.gs.online.sdk.dgps.api

import android.content.Context
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.net.api.interceptor.AuthInterceptor
import app.request.headers.RequestHeaderProvider
import app.util.checkAndRegisterService
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.lingyun.lib.component.plugin.AbstractPlugin
import com.lingyun.lib.component.plugin.PluginContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Plugin scope combines Dispatchers.IO and SupervisorJob(); the plugin registers the two
 * base-station services and has no asynchronous work of its own.
 */
class BaseStationPlugin(private val db: AppDatabase) : AbstractPlugin(CoroutineScope(Dispatchers.IO + SupervisorJob()), BaseStationPlugin::class.java.simpleName) {
    override suspend fun config(context: PluginContext) {
        // Looks up the Android Context stored under its simple class name; the !! throws if the
        // plugin context holds no value under that key.
        with(context.getValue<Context>(Context::class.java.simpleName)!!) {
            // Inside with, this is the Android Context while context still names the
            // PluginContext, so each registration call receives both.
            RetrofitFactory.let { it ->
                checkAndRegisterService(this, context, BaseStationService::class.java, BaseStationService(retrofit = it.create(this,
                        ServerConfig.urlDgpsNc)))
                // Only this client gets an AuthInterceptor with a RequestHeaderProvider; the NC
                // client above is created without one.
                checkAndRegisterService(this, context, BaseStationPositionService::class.java,
                        BaseStationPositionService(it.create(this, ServerConfig.urlBizMs,
                                AuthInterceptor(RequestHeaderProvider())), db))
            }
        }
    }

    override fun executeAsync(context: PluginContext): Deferred<Any> {
        // Returns an already completed deferred holding true, so anything awaiting the plugin
        // resumes immediately.
        return CompletableDeferred(true)
    }
}
