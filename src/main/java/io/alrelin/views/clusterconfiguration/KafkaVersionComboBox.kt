/*
 * Sets up the Kafka version picker. It lists the versions, disables itself while an install is
 * busy, and refreshes the view's install status whenever the selection changes.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.interop.asKotlin
import io.alrelin.jumpstart.domain.KafkaVersion
import javafx.scene.control.ComboBox
import tornadofx.asObservable
import tornadofx.booleanBinding
import tornadofx.disableWhen
import tornadofx.onChange

internal class KafkaVersionComboBox(private val view: JumpstartClusterConfigurationView) : (ComboBox<KafkaVersion>) -> Unit {
    override fun invoke(combobox: ComboBox<KafkaVersion>): Unit = with(combobox) {
        minWidth = 100.0
        // Locks the selection while downloading or extracting, so the version can't change during
        // an install.
        disableWhen(view.kafkaInstallStatus.booleanBinding { s -> IsBusyStatus(s) })
        // The list is shown in the reverse of the order lastMinorVersions returns.
        items = KafkaVersion.lastMinorVersions().asKotlin().reversed().asObservable()
        // Also fires when the value becomes null, and the listener then refreshes all the same.
        valueProperty().onChange { VersionChangeListener(view)(it) }
    }
}
