/*
 * Reads the dialog's dynamic sensitive overrides flag without changing it.
 */
package io.alrelin.brokers

object DynamicSensitiveOverridesGetter {
    fun get(configureDynamicConfig: ConfigureDynamicConfig) : Boolean {
        return configureDynamicConfig.hasDynamicSensitiveOverrides
    }
}
