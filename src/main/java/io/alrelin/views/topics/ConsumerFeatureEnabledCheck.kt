/*
 * Tells whether the consumer feature is active for a given topic name, as decided by the view's
 * feature controller.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.Consumers

class ConsumerFeatureEnabledCheck(val view: TopicsView) : (String) -> Boolean {

    override fun invoke(topicName: String) = view.featureController
        .isFeatureActive(Consumers.getInstance(), topicName)
}
