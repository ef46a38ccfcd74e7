/*
 * Holds shared messages shown when a plan excludes a feature.
 */
package io.alrelin.feature

object FeatureUtils {
    const val featureDisabledMessage = "Not available in your plan, please upgrade to get this feature."
    const val featureDisabledMessageShort = "(not in your plan)"
}
