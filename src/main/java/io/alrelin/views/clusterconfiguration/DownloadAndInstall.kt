/*
 * Downloads a component and installs it, keeping a progress value and an install status up to
 * date. The download events are sent to a DownloadCollector, which also runs the install when the
 * download finishes. On success, progress is forced to 1.0 and the status becomes
 * INSTALL_COMPLETED. Known download errors are mapped to a user warning picked from the error's
 * cause or stack trace. Any other error is rethrown.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.common.scala.jumpstart.JumpstartJapi
import io.alrelin.jumpstart.ArchiveRepository
import io.alrelin.jumpstart.domain.JumpStartError
import io.alrelin.safeAlert
import io.alrelin.safeWarning
import java.io.IOException
import java.net.SocketException
import javafx.beans.property.DoubleProperty
import javafx.beans.property.ObjectProperty
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.reactive.asFlow

/**
 * downloadSize is a shared mutable holder, so the collector can store the size reported at start
 * and later progress events can divide by it.
 */
internal suspend fun downloadAndInstallTask(
    componentId: ArchiveRepository.ComponentId,
    completion: DoubleProperty,
    status: ObjectProperty<JumpstartClusterConfigurationView.InstallStatus>,
    view: JumpstartClusterConfigurationView,
    downloadSize: Ref.LongRef,
) {
    try {
        // collect suspends until the whole flow is done, including the install the collector
        // starts on the finished event. Completion and status below are therefore set only after
        // the install succeeds.
        JumpstartJapi.download(componentId).asFlow().collect(
            DownloadCollector(
                downloadSize,
                completion,
                status,
                componentId,
            )
        )
        // Force completion to show 100%
        completion.value = 1.0
        // Set after completion, so IsBusyStatus turns false only once the bar already shows 100%.
        status.value = JumpstartClusterConfigurationView.InstallStatus.INSTALL_COMPLETED
    } catch (t: Throwable) {
        // Reset before the error is classified, so even a rethrown error leaves the status at
        // NOT_INSTALLED and the busy controls enabled.
        status.value = JumpstartClusterConfigurationView.InstallStatus.NOT_INSTALLED
        // Only IOError, HttpError and DigestFailed get a user message. Every other throwable
        // propagates to the caller unchanged.
        when (t) {
            is JumpStartError.IOError, is JumpStartError.HttpError, is JumpStartError.DigestFailed -> {
                // Order matters: SocketException is a subclass of IOException, so its branch must
                // come first or the IOException branch would take it.
                when {
                    t.cause is SocketException -> {
                        // The trace text includes the messages of nested causes, so the check also
                        // sees a reset reported deeper in the chain.
                        val s = t.stackTraceToString()
                        if (s.contains("Connection reset")) {
                            safeWarning(
                                "Download failed",
                                "The download failed. Something interrupted the connection unexpectedly, " +
                                        "please retry or go to https://brightlane.example to start Console with a free Kafka cluster."
                            )
                        } else {
                            safeWarning(
                                "Download failed",
                                "The download failed. Something interrupted the connection unexpectedly, " +
                                        "please retry or go to https://brightlane.example to start Console with a free Kafka cluster."
                            )
                        }
                    }

                    t.cause is IOException -> {
                        // A null message counts as no match and falls through to the certificate
                        // check.
                        if (t.message?.contains("timed out") == true) {
                            safeWarning(
                                "Download failed",
                                "The download failed due to a connection timeout. Are you connected to Internet? Is your network reliable? " +
                                        "Please retry or go to https://brightlane.example to start Console with a free Kafka cluster."
                            )

                        } else if (t.stackTraceToString().contains("PKIX path building failed")) {
                            // Chosen when certificate path building failed anywhere in the cause
                            // chain, with no timeout in the top-level message. An example is a
                            // proxy that re-signs traffic.
                            safeWarning(
                                "Download failed",
                                "The download failed due to missing certificates in Brightlane. " +
                                        "Are you running behind a secured proxy or a VPN? " +
                                        "Please add the proper certificates within Brightlane (check our documentation) " +
                                        "to allow access or go to https://brightlane.example to start Console with a free Kafka cluster."
                            )
                        } else {
                            safeWarning(
                                "Download failed",
                                "The download failed due to an unexpected connection error. Are you connected to Internet? Is your network reliable? " +
                                        "Please retry or go to https://brightlane.example to start Console with a free Kafka cluster."
                            )
                        }
                    }

                    // Reached only when the direct cause is neither a SocketException nor an
                    // IOException. It matches a connection refusal by its class name anywhere in
                    // the printed trace.
                    t.stackTraceToString().contains("java.net.ConnectException") -> {
                        safeWarning(
                            "Download failed",
                            "The download failed due to a problem connecting remotely. Are you connected to Internet? Is your network reliable? " +
                                    "Please retry or go to https://brightlane.example to start Console with a free Kafka cluster."
                        )
                    }

                    else -> {
                        // The fallback for the three handled error types: shows an alert with the
                        // error message and passes the throwable along.
                        view.safeAlert(
                            "The download failed due your networking connectivity (VPN, certificates, proxy, enterprise restrictions...), we don't know why and we cannot do help you unfortunately: ${t.message}",
                            t
                        )
                    }
                }
            }

            else -> throw t
        }
    }
}
