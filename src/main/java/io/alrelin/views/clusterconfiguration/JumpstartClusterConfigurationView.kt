package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.jumpstart.JumpstartJapi
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.interop.JApiToKotlin
import io.alrelin.jumpstart.ArchiveRepository
import io.alrelin.jumpstart.domain.KafkaVersion
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.DOWNLOADING
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.INSTALLED
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.INSTALL_COMPLETED
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.NOT_INSTALLED
import javafx.beans.property.DoubleProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Alert
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.addClass
import tornadofx.and
import tornadofx.booleanBinding
import tornadofx.borderpane
import tornadofx.center
import tornadofx.doubleProperty
import tornadofx.inject
import tornadofx.objectProperty
import tornadofx.or
import tornadofx.paddingAll
import tornadofx.param
import tornadofx.top
import tornadofx.vbox

/**
 * The status and completion property pairs are shared by the Kafka and Schema Registry flows; each
 * download writes only its own pair.
 */
class JumpstartClusterConfigurationView : TrackableFragment(trackObject), CoroutineScope {

    enum class InstallStatus {
        NOT_INSTALLED, DOWNLOADING, EXTRACTING, INSTALL_COMPLETED, INSTALLED
    }

    /**
     * Every coroutine launched here runs on the JavaFX thread, so the install-status and
     * completion properties can be written without hopping threads; the Job lets onUndock cancel
     * them all at once.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + Job()

    val isNewCluster by param<Boolean>()
    val clusterOriginal by param<ClusterConfigurationJson>()
    val onCreateCallback by param<ClusterConfigurationJson.() -> Unit>({})

    internal val controller: ClusterConfigurationController by inject()
    /**
     * Built from clusterOriginal, so the params above must be declared first; they are read during
     * construction.
     */
    internal val cluster = ClusterConfigurationModel(this, clusterOriginal)

    private var kafkaDownloadJob: Job? = null // Can cancel a running job
    internal val kafkaCompletion = doubleProperty(0.0)
    internal val kafkaInstallStatus = objectProperty<InstallStatus>()

    private var srDownloadJob: Job? = null // Can cancel a running job
    internal val srCompletion = doubleProperty(0.0)
    internal val srInstallStatus = objectProperty<InstallStatus>()

    internal val feedbackSubmitted = SimpleBooleanProperty(false)
    internal val enableSchemaRegistry = cluster.schemaRegistryModel.isManaged
    internal val enableKafkaConnect = SimpleBooleanProperty(false)
    internal val enableKsqlDB = SimpleBooleanProperty(false)

    /**
     * Define [allComponentsInstalled] as true when Kafka and all enabled components are properly installed
     */
    internal val allComponentsInstalled = this.kafkaInstallStatus.booleanBinding {
        // Both INSTALLED (found on disk) and INSTALL_COMPLETED (just finished here) count as
        // ready; DOWNLOADING and EXTRACTING do not.
        it == INSTALLED || it == INSTALL_COMPLETED
    } and (
            enableSchemaRegistry.not() or
                    srInstallStatus.booleanBinding {
                        it == INSTALLED || it == INSTALL_COMPLETED
                    }
            )

    private val licenceInformationContent = vbox { licenceInformationBuilder() }

    init {
        title = if (isNewCluster) "Create a local Kafka cluster" else "Update local Kafka Cluster ${cluster.clusterName.value}"
        cluster.isManaged.value = true
        // A missing version falls back to the last KafkaVersion entry, so the install-path lookup
        // below always has a version.
        cluster.version.value = cluster.version.value ?: KafkaVersion.values().last()
        // Both refreshes run asynchronously, so the statuses stay null until the lookups finish
        // and allComponentsInstalled reads false meanwhile.
        refreshKafkaInstallStatus()
        refreshSrInstallStatus()
    }

    override val root = borderpane {
        prefWidth = 400.0
        maxWidth = 400.0
        maxHeight = 400.0
        addClass(AlrelinStyles.card)
        paddingAll = 15
        top { rootTopBuilder() }
        center { rootCenterBuilder() }
    }

    /**
     * Truncates instead of rounding, for example 0.456 gives 45.
     */
    fun Number.toPercentage() = (this.toDouble() * 100).toInt()

    internal fun openLicenceInformation() = Alert(
            Alert.AlertType.INFORMATION,
            "",
            ButtonType("Ok", ButtonBar.ButtonData.YES)
    ).apply {
        headerText = "By using this component, you accept the following license:"
        title = "License information"
        // Owning the alert by the current stage keeps it above this window; showAndWait blocks
        // until it is dismissed.
        initOwner(currentStage)
        dialogPane.contentProperty().set(licenceInformationContent)
        showAndWait()
    }

    internal fun sendFeedback() {
        Alrelin.tracker.action(Cluster.Configuration.Jumpstart.Feedback.submitted(), mapOf(
                "ksqlDB" to enableKsqlDB.value.toString(),
                "kafkaConnect" to enableKafkaConnect.value.toString()
        ))
    }

    internal fun refreshKafkaInstallStatus() {
        launch {
            // A non-empty install path means the archive for this version is already on disk.
            kafkaInstallStatus.value = if (JApiToKotlin.toCoroutine(JumpstartJapi.installPath(ArchiveRepository.Kafka(cluster.version.value))).nonEmpty()) INSTALLED else NOT_INSTALLED
        }
    }

    private fun refreshSrInstallStatus() {
        launch {
            srInstallStatus.value = if (JApiToKotlin.toCoroutine(JumpstartJapi.installPath(ArchiveRepository.ConfluentPlatform(cluster.platformVersion.value))).nonEmpty()) INSTALLED else NOT_INSTALLED
        }
    }

    internal fun downloadSr() {
        Alrelin.tracker.action(Cluster.Configuration.Jumpstart.SchemaRegistry.downloaded(), mapOf("version" to cluster.platformVersion.value.toString()))
        srDownloadJob = downloadAndInstall(ArchiveRepository.ConfluentPlatform(cluster.platformVersion.value), srInstallStatus, srCompletion)
    }

    internal fun downloadKafka() {
        // The version is reported with a ".x" suffix, for example 3 gives "3.x".
        Alrelin.tracker.action(Cluster.Configuration.Jumpstart.Kafka.downloaded(), mapOf("version" to "${cluster.version.value}.x"))
        kafkaDownloadJob = downloadAndInstall(ArchiveRepository.Kafka(cluster.version.value), kafkaInstallStatus, kafkaCompletion)
    }

    private fun downloadAndInstall(
            componentId: ArchiveRepository.ComponentId,
            status: ObjectProperty<InstallStatus>,
            completion: DoubleProperty
    ): Job {
        // Updated through the size callback but never read in the shown code.
        var downloadSize = 0L
        // Set before launching, on the calling thread, so the UI shows DOWNLOADING immediately
        // instead of after the coroutine first runs.
        status.value = DOWNLOADING
        completion.value = 0.0

        return launch {
            downloadAndInstallTask(componentId, completion, status, this@JumpstartClusterConfigurationView) { downloadSize = it }
        }
    }

    internal fun cancelKafkaDownload() {
        // Cancelling leaves the status at whatever the task last set; nothing here resets it.
        kafkaDownloadJob?.cancel()
        kafkaDownloadJob = null
    }

    internal fun cancelSrDownload() {
        srDownloadJob?.cancel()
        srDownloadJob = null
    }

    override fun onUndock() {
        // Cancelling the scope stops any running download and status refresh when the view leaves
        // the scene, so nothing writes to its properties afterwards.
        this.cancel()
    }
}
