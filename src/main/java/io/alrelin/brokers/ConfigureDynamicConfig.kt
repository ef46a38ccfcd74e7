/*
 * Dialog fragment for editing one dynamic config entry of a broker or topic. Construction
 * parameters seed the shared properties newValue, clusterWide and showOverrideWarning, which the
 * form and button bar builders read through this instance. A coroutine on the JavaFX thread
 * decides whether the sensitive-override warning is shown.
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.ConfigEntry
import io.alrelin.models.ConfigSource
import io.alrelin.models.Node
import io.alrelin.models.TopicDescription
import io.alrelin.styles.AlrelinStyles

import java.util.logging.Level

import javafx.beans.binding.BooleanBinding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.layout.BorderPane

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.javafx.JavaFx

import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.booleanBinding
import tornadofx.buttonbar
import tornadofx.vbox

class ConfigureDynamicConfig : TrackableFragment(trackObject, "Dynamic configuration"), CoroutineScope {

    /**
     * The supervisor job keeps one failing child coroutine from cancelling the others, and the
     * handler logs the failures that reach it.
     */
    private val job: CompletableJob = SupervisorJob()
    private val handler = CoroutineExceptionHandler { _, throwable ->
        log.log(Level.SEVERE, "Dynamic configuration failed", throwable)
    }
    /**
     * Dispatchers.JavaFx runs launched bodies on the FX thread, which is needed because they write
     * properties bound to the UI.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.JavaFx + CoroutineName("ConfigureDynamicConfig") + handler

    val broker: Node? by param()
    val topic: TopicDescription? by param()
    val configEntry: ConfigEntry by param()
    val hasDynamicSensitiveOverrides: Boolean by param()
    val callback: () -> Unit by param({})

    internal val newValue = SimpleStringProperty(configEntry.value)

    /**
     * True only when the loaded entry's source is DYNAMIC_DEFAULT_BROKER_CONFIG; it is kept so
     * that valueChanged can detect a toggle of the checkbox.
     */
    private val originalClusterWide: Boolean = configEntry.source == ConfigSource.DYNAMIC_DEFAULT_BROKER_CONFIG
    internal val clusterWide = SimpleBooleanProperty(originalClusterWide)

    /**
     * Recomputes when the entry value, newValue or clusterWide changes, and `it` is the entry
     * value. Example: with an entry of 100, typing 200 gives true, and typing 100 again with the
     * checkbox untouched gives false.
     */
    internal val valueChanged: BooleanBinding = configEntry.valueProperty.booleanBinding(newValue, clusterWide) {
        it != newValue.value || clusterWide.value != originalClusterWide
    }

    internal val showOverrideWarning = SimpleBooleanProperty(false)
    internal val kafkaAdminController: KafkaAdminController by inject()

    internal val resourceType = if (broker != null) "broker" else "topic"

    init {
        analyticsProperties = mapOf("property" to configEntry.name)

        // Warn when the brokers lack the incremental alter-config API.
        launch {
            // Without sensitive overrides the check is skipped and the warning stays hidden.
            if (hasDynamicSensitiveOverrides) {
                // Only the configured broker's id is checked; for a topic, null is passed.
                val brokers = broker?.let { listOf(it.id) }
                val kafkaAdmin = kafkaAdminController.kafkaAdmin
                showOverrideWarning.value = !kafkaAdmin.hasIncrementalAlterConfigApis(brokers)
            }
        }
    }

    override val root: BorderPane = borderpane {
        setPrefSize(700.0, 500.0)
        addClass(AlrelinStyles.card)
        center = vbox(spacing = 10, op = ConfigureDynamicConfigForm(this@ConfigureDynamicConfig))
        bottom = buttonbar(op = ButtonBarSetup(this@ConfigureDynamicConfig))
    }
}
