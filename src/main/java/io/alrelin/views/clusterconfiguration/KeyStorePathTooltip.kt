/*
 * Copies the model's current key store path into the tooltip text once; as a plain assignment, it
 * does not follow later path changes.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import javafx.scene.control.Tooltip

class KeyStorePathTooltip(private val ksqlDbServerSelected: KsqlDbServerConfigModel): (Tooltip) -> Unit {
    override fun invoke(tooltip: Tooltip) {
        tooltip.text = ksqlDbServerSelected.keyStoreFilePath.value
    }
}
