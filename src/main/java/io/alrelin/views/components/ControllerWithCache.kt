package io.alrelin.views.components

import java.util.Collections
import tornadofx.Controller

/**
 * A controller that keeps the results of its loads by key until a refresh clears them.
 */
abstract class ControllerWithCache : Controller() {
    private val entries: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())

    /**
     * Returns the value kept under [key], loading and keeping it with [op] the first time.
     */
    @Suppress("UNCHECKED_CAST")
    protected suspend fun <T> cache(key: String, op: suspend () -> T): T {
        // containsKey, not a null check, so a null result is kept and not loaded again.
        if (entries.containsKey(key)) {
            return entries[key] as T
        }
        // If op throws, nothing is stored and the next call loads again.
        val value = op()
        entries[key] = value
        return value
    }

    /**
     * Drops the value kept under [key], or every value when [key] is null.
     */
    fun clearCache(key: String? = null) {
        if (key == null) entries.clear() else entries.remove(key)
    }
}
