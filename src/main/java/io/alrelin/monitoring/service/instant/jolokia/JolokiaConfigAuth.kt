package io.alrelin.monitoring.service.instant.jolokia

/**
 * Credentials sent to the Jolokia agent, if any.
 */
sealed class JolokiaConfigAuth

class JolokiaConfigNoAuth : JolokiaConfigAuth() {
    /**
     * Every instance equals every other, since none carries data; hashCode follows the class so
     * equal ones hash alike.
     */
    override fun equals(other: Any?): Boolean = other is JolokiaConfigNoAuth
    override fun hashCode(): Int = JolokiaConfigNoAuth::class.hashCode()
    override fun toString(): String = "JolokiaConfigNoAuth"
}

data class JolokiaConfigAuthBasicUserInfo(
    private val username: String?,
    private val password: String?,
) : JolokiaConfigAuth() {
    /**
     * Null reads as empty, so a missing password still sends a header, e.g. "user:".
     */
    fun username(): String = username.orEmpty()
    fun password(): String = password.orEmpty()

    // The password is left out so it does not end up in logs.
    override fun toString(): String = "JolokiaConfigAuthBasicUserInfo(${username()}, ***)"

    companion object {
        @JvmStatic
        fun empty(): JolokiaConfigAuthBasicUserInfo = JolokiaConfigAuthBasicUserInfo("", "")
    }
}
