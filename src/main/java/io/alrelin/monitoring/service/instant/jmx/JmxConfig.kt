package io.alrelin.monitoring.service.instant.jmx

import scala.Option

/**
 * How to reach the JMX agent of each broker. The key and trust stores are used when the RMI
 * registry or the connector is secured with TLS; an empty option means no store of that kind.
 */
data class JmxConfig(
    private val port: Int,
    private val auth: JmxConfigAuth,
    private val securedRegistry: Boolean,
    private val keyStoreFilePath: Option<String>,
    private val keyStoreFilePassword: Option<String>,
    private val trustStoreFilePath: Option<String>,
    private val trustStoreFilePassword: Option<String>,
) {
    fun port(): Int = port
    fun auth(): JmxConfigAuth = auth
    /**
     * When true, JmxService looks up the RMI registry through an SSL socket factory.
     */
    fun securedRegistry(): Boolean = securedRegistry
    fun keyStoreFilePath(): Option<String> = keyStoreFilePath
    fun keyStoreFilePassword(): Option<String> = keyStoreFilePassword
    fun trustStoreFilePath(): Option<String> = trustStoreFilePath
    fun trustStoreFilePassword(): Option<String> = trustStoreFilePassword

    companion object {
        /**
         * The port [default] uses.
         */
        @JvmStatic
        fun DEFAULT_JMX_PORT(): Int = 9999

        /**
         * No credentials, a plain RMI registry and no stores.
         */
        @JvmStatic
        fun default(): JmxConfig = JmxConfig(
            DEFAULT_JMX_PORT(),
            JmxConfigAuth.JmxConfigNoAuth(),
            false,
            Option.empty(),
            Option.empty(),
            Option.empty(),
            Option.empty(),
        )
    }
}
