package io.alrelin.monitoring.service.instant.jolokia

/**
 * How to reach the Jolokia agent of each broker: protocol://host:port/prefix. A null prefix is
 * read as the empty one.
 */
data class JolokiaConfig(
    private val protocol: JolokiaProtocol,
    private val port: Int,
    private val prefix: String?,
    private val auth: JolokiaConfigAuth,
) {
    fun protocol(): JolokiaProtocol = protocol
    fun port(): Int = port
    /**
     * A null prefix reads as the empty one, so the URL then ends with the slash after the port.
     */
    fun prefix(): String = prefix.orEmpty()
    fun auth(): JolokiaConfigAuth = auth

    companion object {
        private const val DEFAULT_PORT = 8778
        private const val DEFAULT_PREFIX = "jolokia/"

        @JvmStatic
        fun default(): JolokiaConfig = JolokiaConfig(JolokiaProtocol.Http, DEFAULT_PORT, DEFAULT_PREFIX, JolokiaConfigNoAuth())
    }
}
