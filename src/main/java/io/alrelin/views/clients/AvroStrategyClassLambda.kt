package io.alrelin.views.clients

import io.confluent.kafka.serializers.subject.RecordNameStrategy
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import io.confluent.kafka.serializers.subject.TopicRecordNameStrategy
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy

/**
 * Maps a strategy name to its subject name strategy; unknown or missing names fall back to the topic name strategy.
 */
internal object AvroStrategyClassLambda : (String?) -> SubjectNameStrategy {
    /**
     * Matching is exact and case-sensitive, so "Topic-Name" or a padded name also falls back to
     * the topic name strategy; a new strategy name needs its own branch here.
     */
    override fun invoke(strategyName: String?): SubjectNameStrategy {
        // A fresh strategy instance is built on every call, so callers never share one.
        return when (strategyName) {
            "topic-name" -> TopicNameStrategy()
            "topic-record-name" -> TopicRecordNameStrategy()
            "record-name" -> RecordNameStrategy()
            else -> TopicNameStrategy()
        }
    }
}
