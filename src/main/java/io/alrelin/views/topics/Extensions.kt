/*
 * Returns true only for Red Hat cloud and Confluent providers, and false for every other provider.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.domain.ConfluentProvider
import io.alrelin.analytics.domain.KafkaClusterProvider
import io.alrelin.analytics.domain.RedhatCloudProvider

fun KafkaClusterProvider.restrictReplicationFactor(): Boolean {
    return this is RedhatCloudProvider || this is ConfluentProvider
}
