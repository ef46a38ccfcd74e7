/*
 * Hands back the dynamic config dialog's callback without invoking it.
 */
package io.alrelin.brokers

object CallbackGetter {
    fun get(configureDynamicConfig: ConfigureDynamicConfig) : () -> Unit {
        return configureDynamicConfig.callback
    }
}
