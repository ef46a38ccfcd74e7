/*
 * Predicate that keeps every strategy except TopicNameStrategy instances; null also passes,
 * because null is not a TopicNameStrategy.
 */
package io.alrelin.views.clients

import io.confluent.kafka.serializers.subject.TopicNameStrategy
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy

object SubjectNameStrategyFilter : (SubjectNameStrategy?) -> Boolean {
  override fun invoke(strategy: SubjectNameStrategy?): Boolean =
    strategy !is TopicNameStrategy
}
