/*
 * Discovers DNS-SD services of SERVICE_TYPE on the local network and passes each resolved one to
 * the caller's callback. Discovery starts in the constructor, so building an instance is enough to
 * begin. Every service found goes straight to a resolve request, and only a successful resolve
 * reaches onServiceResolved. Discovery runs until stopServiceDiscovery is called.
 */
package com.galronix.biz.offline.nsd

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class NsdClient(
    context: Context,
    onServiceResolved: (NsdServiceInfo) -> Unit
) {
    private val nsdServiceInfo = NsdServiceInfo()
    private val nsdManager: NsdManager
    lateinit var discoveryListener: NsdManager.DiscoveryListener

    init {
        nsdServiceInfo.serviceName = SERVICE_NAME
        nsdServiceInfo.serviceType = SERVICE_TYPE
        nsdManager = (context.getSystemService(Context.NSD_SERVICE) as NsdManager)
        discoveryListener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(regType: String?) {}

            override fun onDiscoveryStopped(serviceType: String?) {
            }

            override fun onServiceFound(service: NsdServiceInfo?) {
                // Each found service starts a resolve of that same service.
                service?.let { resolveService(it, onServiceResolved) }
            }

            override fun onServiceLost(service: NsdServiceInfo?) {

            }

            override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {}

            override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {}
        }
        // This runs last in init because discoveryListener must already be assigned before it is
        // registered here.
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
    }

    private fun resolveService(service: NsdServiceInfo, onServiceResolved: (NsdServiceInfo) -> Unit) {
        nsdManager.resolveService(service, object : NsdManager.ResolveListener {
            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                onServiceResolved.invoke(serviceInfo)
            }

            // A failed resolve is dropped, so that service never reaches the callback.
            override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
            }
        })
    }

    /**
     * NsdManager uses the same listener object that started discovery to find which discovery to
     * stop.
     */
    fun stopServiceDiscovery() {
        nsdManager.stopServiceDiscovery(discoveryListener)
    }
}
