/*
 * Supplies Kafka with TLS engines built on a trust manager that accepts every certificate chain.
 * configure builds one SSLContext around the TrustAll manager, and both client and server engines
 * are created from it. configure must run before any engine is made; close drops the context, so
 * no engine can be made until configure runs again.
 */
package io.alrelin.kafka

import java.net.Socket
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedTrustManager
import org.apache.kafka.common.config.SslConfigs
import org.apache.kafka.common.security.auth.SslEngineFactory

/**
 * TLS for clients allowed to trust any broker certificate (the "allow non-trusted certificates"
 * network option): the broker's certificate chain and host name are not checked.
 */
class TrustAllSslEngineFactory : SslEngineFactory {
    private var sslContext: SSLContext? = null

    override fun configure(configs: MutableMap<String, *>) {
        // The protocol setting is read as text, whatever its type; when it is absent, Kafka's
        // default TLS protocol is used.
        val protocol = configs[SslConfigs.SSL_PROTOCOL_CONFIG]?.toString() ?: SslConfigs.DEFAULT_SSL_PROTOCOL
        // TrustAll is the only trust manager; the null key managers and random source leave those
        // choices to the provider's defaults.
        sslContext = SSLContext.getInstance(protocol).apply { init(null, arrayOf(TrustAll), null) }
    }

    /**
     * Throws IllegalStateException before configure has run and after close.
     */
    private fun context() = checkNotNull(sslContext) { "TrustAllSslEngineFactory used before configure" }

    /**
     * endpointIdentification is not used, so no host name check is set on the engine here.
     */
    override fun createClientSslEngine(peerHost: String, peerPort: Int, endpointIdentification: String?): SSLEngine =
        context().createSSLEngine(peerHost, peerPort).apply { useClientMode = true }

    override fun createServerSslEngine(peerHost: String, peerPort: Int): SSLEngine =
        context().createSSLEngine(peerHost, peerPort).apply { useClientMode = false }

    /**
     * False: Kafka keeps this factory when the client is reconfigured.
     */
    override fun shouldBeRebuilt(nextConfigs: MutableMap<String, Any>): Boolean = false

    override fun reconfigurableConfigs(): Set<String> = emptySet()

    override fun keystore(): KeyStore? = null

    override fun truststore(): KeyStore? = null

    override fun close() {
        sslContext = null
    }

    private object TrustAll : X509ExtendedTrustManager() {
        /**
         * A trust manager accepts a chain by returning without throwing, and every check method
         * here does so.
         */
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) = Unit
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) = Unit
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) = Unit
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) = Unit
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) = Unit
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) = Unit
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }
}
