/*
 * Function object that reads a consumer group lag's LagValue, which is typed as nullable.
 */
package io.alrelin.views.topics

import io.alrelin.models.LagValue
import io.alrelin.models.TopicConsumerGroupLag

object LagValueGetter : (TopicConsumerGroupLag) -> LagValue? {
    override fun invoke(lag: TopicConsumerGroupLag) = lag.lag
}
