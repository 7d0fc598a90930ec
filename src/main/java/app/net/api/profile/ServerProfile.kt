/*
 * Declares the values an environment profile must expose: strings for its identity and service
 * addresses, plus the mock and enabled flags.
 */
package app.net.api.profile

/**
 * One backend environment: its key (serverType), the client version type it reports, and the base
 * URL of each service. ServerConfig.applyProfile copies these into its fields.
 */
interface ServerProfile {
    val serverType: String
    val version: String
    val baseUrl: String
    val unicomUrl: String
    val msUrl: String
    val csUrl: String
    val crmUrl: String
    val stsUrl: String
    val ncUrl: String
    val rtkUrl: String
    val envType: String
    val mock: Boolean
    val enabled: Boolean
}
