/*
 * Function object that reads a consumer group lag's group id, which is typed as nullable.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicConsumerGroupLag

object GroupIdGetter : (TopicConsumerGroupLag) -> String? {
    override fun invoke(lag: TopicConsumerGroupLag) = lag.groupId
}
