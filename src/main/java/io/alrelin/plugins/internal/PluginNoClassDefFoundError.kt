package io.alrelin.plugins.internal

/**
 * A class that code run with the plugins needed could not be found: a plugin jar is missing. The
 * [NoClassDefFoundError] (naming the class) is the cause. This one is an ordinary exception, so the
 * callers' error handling (Either.catch) reports it instead of rethrowing it as fatal.
 */
class PluginNoClassDefFoundError(cause: NoClassDefFoundError) :
    RuntimeException("Class not found: ${cause.message}", cause)
