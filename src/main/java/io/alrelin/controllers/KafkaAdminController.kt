package io.alrelin.controllers

import arrow.core.Either
import arrow.core.computations.either
import io.alrelin.acls.AclCounters
import io.alrelin.analytics.Domain
import io.alrelin.analytics.domain.AnalyticsEvent
import io.alrelin.app.Alrelin
import io.alrelin.client.KafkaAdminWrapper
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.Cluster
import io.alrelin.kstreams.KafkaStreamsFXService
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.views.CloseCluster
import java.time.Instant
import javafx.beans.property.Property
import kotlin.reflect.KClass
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import tornadofx.EventContext
import tornadofx.FXEvent
import tornadofx.FXEventRegistration

class KafkaAdminController {

    @Suppress("unused")
    private suspend fun checkPermissions(
        admin: KafkaAdminWrapper,
        featureController: FeatureController
    ): Either<Throwable, Unit> = either {
        ClusterPermissionsChecker.checkConnectionTypePermission(admin.config, featureController).bind()

        // describeCluster runs only after the connection-type check succeeds, since bind
        // short-circuits the either block on the first Left.
        val cluster = admin.safeAdmin.describeCluster().bind()

        ClusterPermissionsChecker.checkClusterPermissions(cluster, featureController).bind()
    }

    fun pushAclLoadedEvent(cluster: Cluster, acls: AclCounters) {
        // Launched on GlobalScope so the caller never waits on analytics; the push is not tied to
        // this controller's lifetime or cancelled with it.
        GlobalScope.launch {
            Alrelin.analytics.push(
                AnalyticsEvent.AnalyticsEventAclsCount(
                    Domain.ClusterId(cluster.id),
                    acls.count.toAnalytics(),
                    acls.userCount.toAnalytics(),
                    acls.topicCount.toAnalytics(),
                    acls.consumerGroupCount.toAnalytics(),
                    cluster.provider,
                    Instant.now()
                )
            )
        }
    }

    fun pushConnectionEvent(cluster: Cluster) {
        GlobalScope.launch {
            Alrelin.analytics.push(
                AnalyticsEvent.AnalyticsEventConnectToCluster(
                    Domain.ClusterId(cluster.id),
                    Domain.ClusterVersion(cluster.version),
                    cluster.nodeCount,
                    cluster.provider,
                    Instant.now()
                )
            )
        }
    }

    /**
     * Only a successful count is reported; a Left from countAcls is dropped without pushing an
     * event or raising an error.
     */
    private suspend fun countAclsAndPush(kafkaAdmin: KafkaAdminWrapper, cluster: Cluster) {
        val either = kafkaAdmin.countAcls()
        if (either is Either.Right) {
            pushAclLoadedEvent(cluster, either.value)
        }
    }


    /**
     * Closing the cluster must also stop its metrics, so this listener closes the
     * MetricsController on every CloseCluster event.
     */
    private class CloseMetricsOnClose(val metricsController: MetricsController) : (EventContext, CloseCluster) -> Unit {
        override fun invoke(p1: EventContext, p2: CloseCluster) {
            metricsController.close()
        }
    }

    /**
     * Cancels the streams service's coroutine scope when the cluster closes, so running stream
     * work does not outlive the connection.
     */
    private class CancelStreamsOnClose(val kafkaStreamsFXService: KafkaStreamsFXService): (EventContext, CloseCluster) -> Unit {
        override fun invoke(p1: EventContext, p2: CloseCluster) {
            kafkaStreamsFXService.cancel()
        }
    }

    private class ProgressMessageUpdate(val progressMessage: Property<String>, val clusterConfig: ClusterConfigurationJson) : () -> Unit {
        override fun invoke() {
            // Sets the property directly; callers must invoke this where the Property may be
            // touched, typically the FX thread.
            progressMessage.value = "Connecting to Zookeeper (${clusterConfig.zookeeperUrl})..."
        }

    }

    // Appends the registration to a copy of the registrations already known for the event class
    private class RegistrationAppenderA(val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
        override fun apply(p1: KClass<out FXEvent>, p2: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
            // A null current list (no registrations yet for this event class) starts an empty
            // list, so the first registration still gets stored.
            val localCopy: MutableList<FXEventRegistration> = p2?.toMutableList() ?: mutableListOf()
            localCopy.add(registration)
            // A fresh ArrayList is returned instead of mutating the incoming list, so readers
            // holding the previous list never see it change.
            return ArrayList(localCopy)
        }
    }

    /**
     * Same behaviour as RegistrationAppenderA: copy the current list, add the registration, return
     * a new ArrayList.
     */
    private class RegistrationAppenderB(val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
        override fun apply(p1: KClass<out FXEvent>, p2: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
            val localCopy: MutableList<FXEventRegistration> = p2?.toMutableList() ?: mutableListOf()
            localCopy.add(registration)
            return ArrayList(localCopy)
        }
    }

    private class RegistrationAppenderC(val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
        override fun apply(p1: KClass<out FXEvent>, p2: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
            val localCopy: MutableList<FXEventRegistration> = p2?.toMutableList() ?: mutableListOf()
            localCopy += registration
            return ArrayList(localCopy)
        }
    }
}
