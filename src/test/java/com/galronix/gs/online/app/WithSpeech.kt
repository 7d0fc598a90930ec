package com.galronix.gs.online.app

import javax.net.ssl.HttpsURLConnection
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.annotation.ConscryptMode
import stubs.server.AwsSpeechStandIn

/**
 * The base of a test class that starts the main screen and waits on Bluetooth or MQTT replies: the
 * spoken alerts' AWS stand-in runs for the whole class, where the app's settings point. Unanswered,
 * the main screen's alert caching fills Dispatchers.IO with credential fetches, and the Bluetooth
 * acks that run there come too late. It starts before App (JUnit runs this @BeforeClass before the
 * class's own, and this @AfterClass after), so Robolectric's Conscrypt is off (Robolectric reads the
 * mode from a test's superclasses too): the JDK's TLS, set up before the test, fails to start once
 * Conscrypt comes first among the providers.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
abstract class WithSpeech {
    companion object {
        private lateinit var speech: AutoCloseable

        @BeforeClass @JvmStatic
        fun startSpeech() {
            val standIn = AwsSpeechStandIn().start()
            standIn.systemProperties.forEach { (key, value) -> System.setProperty(key, value) }
            val platformSsl = HttpsURLConnection.getDefaultSSLSocketFactory()
            HttpsURLConnection.setDefaultSSLSocketFactory(standIn.clientSslContext.socketFactory)
            speech = AutoCloseable {
                HttpsURLConnection.setDefaultSSLSocketFactory(platformSsl)
                standIn.systemProperties.keys.forEach(System::clearProperty)
                standIn.close()
            }
        }

        @AfterClass @JvmStatic
        fun stopSpeech() = speech.close()
    }
}
