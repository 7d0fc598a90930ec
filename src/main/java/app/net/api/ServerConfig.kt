/*
 * Holds the app's active server endpoints as mutable global state in one object. A caller passes a
 * server-type string to selectServer, which picks the matching nested profile and hands it to
 * applyProfile. applyProfile copies the profile's values into the fields, then lets applyStoredUrl
 * replace every service URL with paths under one server root, taken from a JVM system property or
 * the stored settings. The lateinit fields have no value until a profile has been applied, so
 * selectServer or applyProfile must run before anything reads them. Ten nested objects supply the
 * fixed profile values.
 */
package app.net.api

import app.common.util.SharedPrefsStore
import app.net.api.profile.ServerProfile

object ServerConfig {
    /**
     * Every lateinit field below is set only by applyProfile or applyStoredUrl; reading one before
     * any profile is applied throws UninitializedPropertyAccessException.
     */
    lateinit var serverType: String
    lateinit var versionType: String
    lateinit var urlBase: String
    lateinit var urlBizUnicom: String
    lateinit var urlBizCs: String
    lateinit var urlBizMs: String
    lateinit var urlBizCrm: String
    lateinit var urlDgpsNc: String
    lateinit var urlRtk: String
    /**
     * Receives the profile's envType, such as "PROD", "PUB" or "STAGE", and a stored root never
     * changes it.
     */
    lateinit var mqttHost: String
    /**
     * mock and enabled start false and then hold the last applied profile's values; applyStoredUrl
     * never touches them.
     */
    var mock: Boolean = false
    var enabled: Boolean = false

    /**
     * The argument is only compared against the profiles; the serverType field is then filled from
     * the chosen profile's own value.
     */
    fun selectServer(serverType: String) {
        // Matching is exact and case-sensitive. A string that matches no profile falls through
        // without effect, leaving the fields as they were, or still uninitialized if nothing was
        // applied before.
        when (serverType) {
            ProdServer.serverType -> {
                applyProfile(ProdServer)
            }

            JpServer.serverType -> {
                applyProfile(JpServer)
            }

            ComServer.serverType -> {
                applyProfile(ComServer)
            }

            UsServer.serverType -> {
                applyProfile(UsServer)
            }

            HainanServer.serverType -> {
                applyProfile(HainanServer)
            }

            QaServer.serverType -> {
                applyProfile(QaServer)
            }

            CloudTestServer.serverType -> {
                applyProfile(CloudTestServer)
            }

            StageServer.serverType -> {
                applyProfile(StageServer)
            }

            DevServer.serverType -> {
                applyProfile(DevServer)
            }

            TestServer.serverType -> {
                applyProfile(TestServer)
            }


        }
    }

    /**
     * Accepts any ServerProfile, not only the nested ones, so a caller can apply values that
     * selectServer has no branch for.
     */
    fun applyProfile(url: ServerProfile) {
        serverType = url.serverType
        versionType = url.version
        urlBase = url.baseUrl
        urlBizUnicom = url.unicomUrl
        urlBizMs = url.msUrl
        urlBizCs = url.csUrl
        urlBizCrm = url.crmUrl
        // read but not stored
        url.stsUrl
        urlDgpsNc = url.ncUrl
        urlRtk = url.rtkUrl
        mqttHost = url.envType
        mock = url.mock
        enabled = url.enabled
        // Must run after the copies above, because it overwrites the URL fields they just set;
        // serverType, versionType, mqttHost, mock and enabled keep the profile's values.
        applyStoredUrl()
    }

    /**
     * The stored settings (SharedPrefsStore, beside "serverType") may hold "urlBase", a server
     * root such as "http://127.0.0.1:8080". When set, it replaces the profile's host: urlBase
     * becomes that root and each service URL the root plus the service's path, in the form of the
     * profiles ("/unicom/", "/ms/", "/cs/", "/crm/", "/nc/", "/rtk/gs/"). Tests and the start
     * command set it to point the app at a local server.
     */
    private fun applyStoredUrl() {
        // Only UninitializedPropertyAccessException is caught; any other failure from the store
        // propagates out through applyProfile and selectServer.
        val stored = try {
            SharedPrefsStore.getString(KEY_URL_BASE)
        } catch (e: UninitializedPropertyAccessException) {
            // No application yet, so no stored settings to read.
            null
        }
        // the run's setting (-DurlBase=..., which the start command and tests set before App starts) wins
        val url = System.getProperty(KEY_URL_BASE) ?: stored
        // An empty system property still counts as set: getProperty returns "" rather than null,
        // so the stored value is never consulted and this check returns, keeping the profile URLs.
        if (url.isNullOrBlank()) return
        val root = url.trim().trimEnd('/')
        // The overridden urlBase never ends in a slash, while some profiles' baseUrl values do, so
        // code joining paths onto urlBase sees both forms.
        urlBase = root
        urlBizUnicom = "$root/unicom/"
        urlBizMs = "$root/ms/"
        urlBizCs = "$root/cs/"
        urlBizCrm = "$root/crm/"
        urlDgpsNc = "$root/nc/"
        urlRtk = "$root/rtk/gs/"
    }

    /** Stored-settings key of the server root that replaces the profile's host. */
    const val KEY_URL_BASE = "urlBase"


    /**
     * 生产服务器
     */
    object ProdServer : ServerProfile {
        /**
         * enabled is false here and in JpServer, UsServer and HainanServer, and true in the other
         * six profiles.
         */
        override val serverType = "eav"
        override val version = "12"
        override val baseUrl = "https://ms.server.example:18080"
        override val unicomUrl = "https://ms.server.example:18080/unicom/"
        override val msUrl = "https://ms.server.example:18080/ms/"
        override val csUrl = "https://cs.server.example:28080/cs/"
        override val crmUrl = "https://crm.server.example:38080/crm/"
        override val stsUrl = "https://ms.server.example:28180/sts/"
        override val ncUrl = "https://dgps.server.example:48080/nc/"
        override val rtkUrl = "https://rtk.server.example/rtk/gs/"
        override val envType = "PROD"
        override val mock = false
        override val enabled = false
    }

    /**
     * 测试服务器
     */
    object TestServer : ServerProfile {
        /**
         * Every service sits on one host with no port, the same layout applyStoredUrl builds from
         * a stored root.
         */
        override val serverType = "test"
        override val version = "12"
        override val baseUrl = "http://test.server.example"
        override val unicomUrl = "http://test.server.example/unicom/"
        override val msUrl = "http://test.server.example/ms/"
        override val csUrl = "http://test.server.example/cs/"
        override val crmUrl = "http://test.server.example/crm/"
        override val stsUrl = "http://test.server.example/sts/"
        override val ncUrl = "http://test.server.example/nc/"
        override val rtkUrl = "http://test.server.example/rtk/gs/"
        override val envType = "PUB"
        override val mock = false
        override val enabled = true
    }


    /**
     * 预发布服务器
     */
    object StageServer : ServerProfile {
        override val serverType = "stage"
        override val version = "12"
        /**
         * baseUrl ends in a slash here, unlike ProdServer's; only stsUrl carries a port, 28180.
         */
        override val baseUrl = "http://t.server.example/"
        override val unicomUrl = "http://t.server.example/unicom/"
        override val msUrl = "http://t.server.example/ms/"
        override val csUrl = "http://t.server.example/cs/"
        override val crmUrl = "http://t.server.example/crm/"
        override val stsUrl = "http://t.server.example:28180/sts/"
        override val ncUrl = "http://t.server.example/nc/"
        override val rtkUrl = "http://t.server.example/rtk/gs/"
        override val envType = "STAGE"
        override val mock = false
        override val enabled = true
    }

    /**
     * 日本服务器
     */
    object JpServer : ServerProfile {
        /**
         * Shares every URL and envType with ProdServer and differs only in serverType and version
         * ("7" versus "12").
         */
        override val serverType = "eavJP"
        override val version = "7"
        override val baseUrl = "https://ms.server.example:18080"
        override val unicomUrl = "https://ms.server.example:18080/unicom/"
        override val msUrl = "https://ms.server.example:18080/ms/"
        override val csUrl = "https://cs.server.example:28080/cs/"
        override val crmUrl = "https://crm.server.example:38080/crm/"
        override val stsUrl = "https://ms.server.example:28180/sts/"
        override val ncUrl = "https://dgps.server.example:48080/nc/"
        override val rtkUrl = "https://rtk.server.example/rtk/gs/"
        override val envType = "PROD"
        override val mock = false
        override val enabled = false
    }

    /**
     * 开发服务器
     */
    object DevServer : ServerProfile {
        override val serverType = "dev"
        override val version = "12"
        override val baseUrl = "http://dev.server.example"
        override val unicomUrl = "http://dev.server.example/unicom/"
        override val msUrl = "http://dev.server.example/ms/"
        override val csUrl = "http://dev.server.example/cs/"
        override val crmUrl = "http://dev.server.example/crm/"
        override val stsUrl = "http://dev.server.example:28180/sts/"
        override val ncUrl = "http://dev.server.example/nc/"
        override val rtkUrl = "http://dev.server.example/rtk/gs/"
        override val envType = "PUB"
        override val mock = false
        override val enabled = true
    }

    /**
     * Spreads services over ports 18080, 28080, 38080 and 28180 on one host, and ncUrl on another
     * host; a stored root collapses all of them onto a single root.
     */
    object ComServer : ServerProfile {
        override val serverType = "com"
        override val version = "12"
        override val baseUrl = "http://www.partner.example:18080"
        override val unicomUrl = "http://www.partner.example:18080/unicom/"
        override val msUrl = "http://www.partner.example:18080/ms/"
        override val csUrl = "http://www.partner.example:28080/cs/"
        override val crmUrl = "http://www.partner.example:38080/crm/"
        override val stsUrl = "http://www.partner.example:28180/sts/"
        override val ncUrl = "http://dgps.work1.server.example/nc/"
        override val rtkUrl = "http://www.partner.example:18080/rtk/gs/"
        override val envType = "STAGE"
        override val mock = false
        override val enabled = true
    }

    /**
     * 美国服务器
     */
    object UsServer : ServerProfile {
        override val serverType = "us"
        override val version = "12"
        override val baseUrl = "http://us.server.example"
        override val unicomUrl =
            "http://us.server.example/unicom/"
        override val msUrl = "http://us.server.example/ms/"
        override val csUrl = "http://us.server.example/cs/"
        override val crmUrl = "http://us.server.example/crm/"
        /**
         * Unlike the other URLs of this profile, stsUrl uses https and the same sts URL as
         * ProdServer.
         */
        override val stsUrl = "https://ms.server.example:28180/sts/"
        override val ncUrl = "http://us.server.example/nc/"
        override val rtkUrl =
            "http://us.server.example/rtk/gs/"
        override val envType = "PROD"
        override val mock = false
        override val enabled = false
    }

    /**
     * 海南服务器
     */
    object HainanServer : ServerProfile {
        /**
         * Uses its own host for every service except ncUrl, which equals ProdServer's ncUrl.
         */
        override val serverType = "hainan"
        override val version = "12"
        override val baseUrl = "https://projhn.server.example"
        override val unicomUrl = "https://projhn.server.example/unicom/"
        override val msUrl = "https://projhn.server.example/ms/"
        override val csUrl = "https://projhn.server.example/cs/"
        override val crmUrl = "https://projhn.server.example/crm/"
        override val stsUrl = "https://projhn.server.example:28180/sts/"
        override val ncUrl = "https://dgps.server.example:48080/nc/"
        override val rtkUrl = "https://projhn.server.example/rtk/gs/"
        override val envType = "PROD"
        override val mock = false
        override val enabled = false
    }

    /**
     * QA 测试服务器
     */
    object QaServer : ServerProfile {
        override val serverType = "qa"
        override val version = "12"
        /**
         * QaServer and CloudTestServer share every URL and envType; they differ only in serverType
         * and mock.
         */
        override val baseUrl = "http://qa.server.example/"
        override val unicomUrl = "http://qa.server.example/unicom/"
        override val msUrl = "http://qa.server.example/ms/"
        override val csUrl = "http://qa.server.example/cs/"
        override val crmUrl = "http://qa.server.example/crm/"
        override val stsUrl = "http://ms.server.example:28180/sts/"
        override val ncUrl = "http://qa.server.example/nc/"
        override val rtkUrl = "http://qa.server.example/rtk/gs/"
        override val envType = "PUB"
        override val mock = false
        override val enabled = true
    }

    /**
     * 云测试服务器
     */
    object CloudTestServer : ServerProfile {
        override val serverType = "cloudTest"
        override val version = "12"
        override val baseUrl = "http://qa.server.example/"
        override val unicomUrl = "http://qa.server.example/unicom/"
        override val msUrl = "http://qa.server.example/ms/"
        override val csUrl = "http://qa.server.example/cs/"
        override val crmUrl = "http://qa.server.example/crm/"
        override val stsUrl = "http://ms.server.example:28180/sts/"
        override val ncUrl = "http://qa.server.example/nc/"
        override val rtkUrl = "http://qa.server.example/rtk/gs/"
        override val envType = "PUB"
        /**
         * The only profile with mock set to true, so among the selectServer choices only
         * "cloudTest" turns ServerConfig.mock on.
         */
        override val mock = true
        override val enabled = true
    }
}
