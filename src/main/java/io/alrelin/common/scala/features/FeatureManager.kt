package io.alrelin.common.scala.features

import scala.Option

/**
 * What the user's plan grants, as the licence service answered for the user (and the cluster,
 * when the answer was asked for one), keyed by [Feature.key]. A feature the answer does not name
 * is not granted: not active, disabled, with a limit of zero.
 */
class FeatureManager(private val grants: Map<String, FeatureGrant>) {

    private fun grant(feature: Feature): FeatureGrant? = grants[feature.key]

    fun isActive(feature: Feature): Boolean = grant(feature)?.state == FeatureState.ACTIVE

    /**
     * A feature the answer does not name counts as disabled.
     */
    fun isDisabled(feature: Feature): Boolean = (grant(feature)?.state ?: FeatureState.DISABLED) == FeatureState.DISABLED

    fun isRestricted(feature: Feature): Boolean = grant(feature)?.state == FeatureState.RESTRICTED

    /**
     * True when an administrator restricted this value (e.g. one cluster) for the feature.
     */
    fun isValueRestricted(feature: Feature, value: String): Boolean =
        grant(feature)?.restrictedValues?.contains(value) ?: false

    /**
     * The plan's maximum for a limit feature: empty when an active grant sets none, zero when the
     * feature is not granted.
     */
    fun getLimit(feature: Feature): Option<Int> {
        val grant = grant(feature)
        // On an active grant, a null limit gives an empty Option, meaning no maximum. Any other
        // state, or no grant, gives zero.
        return if (grant != null && grant.state == FeatureState.ACTIVE) Option.apply(grant.limit) else Option.apply(0)
    }

    /**
     * True while [value] items stay below the plan's maximum, so one more may be added.
     */
    fun isUnderLimit(feature: Feature, value: Int): Boolean {
        val limit = getLimit(feature)
        // With a limit of 5, values 0 to 4 pass. A limit of 0 lets nothing pass, and no limit lets
        // any value pass.
        return limit.isEmpty || value < limit.get()
    }

    fun getValue(feature: Feature): Option<String> = Option.apply(grant(feature)?.value)

    companion object {
        /**
         * The answer when the licence service could not be asked or refused: no feature granted.
         */
        @JvmField
        val NOTHING_GRANTED = FeatureManager(emptyMap())
    }
}
