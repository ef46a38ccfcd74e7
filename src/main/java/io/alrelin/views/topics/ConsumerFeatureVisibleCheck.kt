/*
 * Tells whether the consumer feature should be shown for a given topic name, as decided by the
 * view's feature controller.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.Consumers

class ConsumerFeatureVisibleCheck(val view: TopicsView) : (String) -> Boolean {
    override fun invoke(topicName: String): Boolean = view.featureController
        .isFeatureVisible(Consumers.getInstance(), topicName)
}
