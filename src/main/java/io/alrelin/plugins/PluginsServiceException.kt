package io.alrelin.plugins

/**
 * Why plugins could not be loaded, added or removed; the message says it to the user.
 */
open class PluginsServiceException(message: String, cause: Throwable? = null) : Exception(message, cause)
