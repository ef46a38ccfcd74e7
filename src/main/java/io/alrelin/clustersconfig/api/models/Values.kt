package io.alrelin.clustersconfig.api.models

import io.alrelin.primitives.types.Secret
import java.util.UUID

/**
 * Text that holds at least one character other than white space.
 */
class NonEmptyString private constructor(private val value: String) {
    /**
     * This returns the text as given, untrimmed.
     */
    fun nes(): String = value

    /**
     * Equality is on the exact text, so "a" and " a" differ.
     */
    override fun equals(other: Any?): Boolean = other is NonEmptyString && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = value

    companion object {
        /**
         * Null for null, empty or blank text; the text is kept as given otherwise.
         */
        internal fun of(value: String?): NonEmptyString? = value?.takeIf { it.isNotBlank() }?.let { NonEmptyString(it) }
    }
}

/**
 * Whether a section (metrics, SSH, grouping) is switched on.
 */
data class Flag(private val value: Boolean) {
    /**
     * Flag and Switch have the same shape but are different types, so one cannot pass for the
     * other.
     */
    fun toBool(): Boolean = value
}

/**
 * A yes/no setting of a connection (unsecured HTTPS, secured JMX registry).
 */
data class Switch(private val value: Boolean) {
    fun value(): Boolean = value
}

/**
 * Where ZooKeeper answers, e.g. "zk1:2181,zk2:2181".
 */
data class ZookeeperUrl(private val value: String) {
    /**
     * The text is kept as given; its format is not checked here.
     */
    fun value(): String = value
}

/**
 * The path of a file on this machine (key store, trust store).
 */
data class FilePath(private val value: String) {
    fun value(): String = value
}

/**
 * Passwords wrap a Secret so they are never plain Strings in the model.
 */
data class PasswordValue(private val secret: Secret) {
    fun secret(): Secret = secret
}

/**
 * A key store or trust store file with its password.
 */
data class Store(private val path: FilePath, private val password: PasswordValue) {
    fun path(): FilePath = path
    fun password(): PasswordValue = password
}

/**
 * The id that tells a cluster apart from the others, whatever its name.
 */
data class ClusterId(private val id: UUID) {
    fun id(): UUID = id
}
