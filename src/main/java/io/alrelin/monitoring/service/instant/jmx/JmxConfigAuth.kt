package io.alrelin.monitoring.service.instant.jmx

/**
 * Credentials sent to the JMX connector, if any.
 */
sealed class JmxConfigAuth {

    /**
     * Every instance equals every other, so instances compare like a singleton.
     */
    class JmxConfigNoAuth : JmxConfigAuth() {
        override fun equals(other: Any?): Boolean = other is JmxConfigNoAuth
        override fun hashCode(): Int = JmxConfigNoAuth::class.hashCode()
        override fun toString(): String = "JmxConfigNoAuth"
    }

    data class JmxConfigAuthPassword(
        private val username: String,
        private val password: String,
    ) : JmxConfigAuth() {
        fun username(): String = username
        fun password(): String = password

        // The password is left out so it does not end up in logs.
        override fun toString(): String = "JmxConfigAuthPassword($username, ***)"
    }
}

/**
 * Factory of the password variant of [JmxConfigAuth].
 */
object JmxConfigAuthPassword {
    /**
     * The blank username and password are still sent as credentials by JmxService.
     */
    @JvmStatic
    fun empty(): JmxConfigAuth.JmxConfigAuthPassword = JmxConfigAuth.JmxConfigAuthPassword("", "")
}
