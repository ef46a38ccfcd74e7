package io.alrelin.common.scala.features

/**
 * The user's plan read for single topics: a topic feature is active on a topic when the plan
 * grants it ([features]) and the licence service's answer for that topic ([topics], by topic name
 * then feature key) does not disable or restrict it there.
 */
class TopicFeatureManager(
    private val features: FeatureManager,
    private val topics: Map<String, Map<String, FeatureState>>
) {

    private fun stateOn(feature: TopicFeature, topicName: String): FeatureState? = topics[topicName]?.get(feature.key)

    /**
     * A topic the answer does not mention follows the plan, and the plan must grant the feature
     * first.
     */
    fun isActive(feature: TopicFeature, topicName: String): Boolean =
        features.isActive(feature) && (stateOn(feature, topicName) ?: FeatureState.ACTIVE) == FeatureState.ACTIVE

    /**
     * A restriction at either level wins over an active grant.
     */
    fun isRestricted(feature: TopicFeature, topicName: String): Boolean =
        features.isRestricted(feature) || stateOn(feature, topicName) == FeatureState.RESTRICTED

    /**
     * Disabled is whatever is left, so for any topic exactly one of active, restricted and
     * disabled holds.
     */
    fun isDisabled(feature: TopicFeature, topicName: String): Boolean =
        !isRestricted(feature, topicName) && !isActive(feature, topicName)

    companion object {
        /**
         * The answer when the licence service could not be asked or refused: no feature granted on
         * any topic.
         */
        @JvmField
        val NOTHING_GRANTED = TopicFeatureManager(FeatureManager.NOTHING_GRANTED, emptyMap())
    }
}
