/*
 * Function object that reads a consumer group lag's state, so it can be passed wherever a function
 * is expected.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConsumerGroupState
import io.alrelin.models.TopicConsumerGroupLag

object ConsumerStateGetter : (TopicConsumerGroupLag) -> ConsumerGroupState? {
    override fun invoke(lag: TopicConsumerGroupLag) = lag.state
}
