/*
 * Returns true for any strategy that is not a TopicNameStrategy, including null, because null
 * never passes an is check.
 */
package io.alrelin.views.clients

import io.confluent.kafka.serializers.subject.TopicNameStrategy
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy

internal class NotTopicNameStrategy: (SubjectNameStrategy?) -> Boolean {
    override fun invoke(p1: SubjectNameStrategy?): Boolean {
        return p1 !is TopicNameStrategy
    }

}
