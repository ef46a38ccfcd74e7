/*
 * Turns download events into progress and status updates. A start event stores the total size in
 * the shared holder. Each progress event sets completion to its share of that total, scaled by
 * 0.99, so 100% is reached only after installing. A finished event switches to EXTRACTING and runs
 * the install inside the collector.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.common.scala.jumpstart.DownloadEventKt
import io.alrelin.common.scala.jumpstart.DownloadEventKt.FinishedKt
import io.alrelin.common.scala.jumpstart.DownloadEventKt.ProgressKt
import io.alrelin.common.scala.jumpstart.DownloadEventKt.StartedKt
import io.alrelin.common.scala.jumpstart.JumpstartJapi
import io.alrelin.interop.JApiToKotlin
import io.alrelin.jumpstart.ArchiveRepository
import javafx.beans.property.DoubleProperty
import javafx.beans.property.ObjectProperty
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadCollector(
    private val downloadSize: Ref.LongRef,
    private val completion: DoubleProperty,
    private val status: ObjectProperty<JumpstartClusterConfigurationView.InstallStatus>,
    private val componentId: ArchiveRepository.ComponentId,
) :
    FlowCollector<DownloadEventKt> {
    override suspend fun emit(value: DownloadEventKt) {
        when (value) {
            is StartedKt -> {
                downloadSize.element = value.size()
            }

            is ProgressKt -> {
                // For example, size 200 and progress 100 give 0.5 × 0.99 = 0.495. The largest
                // possible value is 0.99.
                completion.value = (value.value().toDouble() / downloadSize.element.toDouble()) * 0.99
            }

            is FinishedKt -> {
                status.value = JumpstartClusterConfigurationView.InstallStatus.EXTRACTING
                // A failed install is rethrown here, so the error leaves the flow's collect and
                // reaches the caller's catch. Success yields nothing.
                JApiToKotlin.toCoroutineEither(JumpstartJapi.install(componentId)).fold({ throw it }, {})
            }
        }
    }
}
