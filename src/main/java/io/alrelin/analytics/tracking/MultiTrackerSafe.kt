/*
 * Fans each tracker call out to every wrapped tracker in order, with runCatching swallowing any
 * exception so none reaches the caller. A throw ends that call's forEach, so trackers after the
 * failing one skip the call.
 */
package io.alrelin.analytics.tracking

import io.alrelin.analytics.domain.KafkaClusterProvider
import io.alrelin.developers.Activity
import io.alrelin.models.ClusterConfigurationJson

/**
 * With no trackers passed, every call does nothing.
 */
class MultiTrackerSafe(private vararg val trackers: AnalyticsTracker) : AnalyticsTracker() {
    /**
     * .let {} discards the Result, so the override returns Unit.
     */
    override fun updateKafkaVersions(versions: List<String>?) = runCatching {
        trackers.forEach { it.updateKafkaVersions(versions) }
    }.let {}

    override fun updateKafkaProvider(provider: KafkaClusterProvider) = runCatching {
        trackers.forEach { it.updateKafkaProvider(provider) }
    }.let {}

    override fun updateClusterConfiguration(config: ClusterConfigurationJson?) = runCatching {
        trackers.forEach { it.updateClusterConfiguration(config) }
    }.let {}

    override fun action(objectAction: ObjectAction, props: Map<String, Any?>) = runCatching {
        trackers.forEach { it.action(objectAction, props) }
    }.let {}

    override fun visit(path: AnalyticsObject, props: Map<String, Any?>) = runCatching {
        trackers.forEach { it.visit(path, props) }
    }.let {}

    override fun error(ex: Throwable) = runCatching {
        trackers.forEach { it.error(ex) }
    }.let{}

    /**
     * getOrDefault(Unit) gives Unit on success and on failure alike, matching .let {} above.
     */
    override fun start() = runCatching {
        trackers.forEach { it.start() }
    }.getOrDefault(Unit)

    override fun stop() = runCatching {
        trackers.forEach { it.stop() }
    }.getOrDefault(Unit)

    override fun time(activity: Activity) = runCatching {
        trackers.forEach { it.time(activity) }
    }.getOrDefault(Unit)
}
