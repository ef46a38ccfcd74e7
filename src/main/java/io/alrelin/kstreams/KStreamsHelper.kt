package io.alrelin.kstreams

import io.alrelin.kafka.models.KTopic

/**
 * Recognises the topics Kafka Streams creates for itself: repartition and changelog topics, and
 * the subscription topics of foreign-key joins. On the cluster they are named
 * "<application.id>-<name>-<suffix>"; in a topology description they lack the prefix.
 */
object KStreamsHelper {

    /**
     * These are matched as suffixes. For example, "shop-counts-changelog" is internal to
     * application "shop", but "counts-changelog" is not, since it lacks the prefix.
     */
    private val internalSuffixes = listOf(
        "-repartition",
        "-changelog",
        "-subscription-registration-topic",
        "-subscription-response-topic"
    )

    /**
     * Judges by the suffix only, without the application id (as topics appear in a topology
     * description), so a user topic with such a suffix counts as internal too.
     */
    fun unsafeIsInternal(topicName: String): Boolean =
        internalSuffixes.any { topicName.endsWith(it) }

    /**
     * An internal topic of the application [applicationId]: prefixed by "<application.id>-" and
     * ending with an internal suffix.
     */
    fun isInternal(applicationId: String, topic: KTopic): Boolean =
        topic.name.startsWith("$applicationId-") && unsafeIsInternal(topic.name)
}
