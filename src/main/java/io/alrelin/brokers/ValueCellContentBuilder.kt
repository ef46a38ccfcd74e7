/*
 * Fills a Value cell's HBox for its row's ConfigEntry. Writable entries get an edit icon gated by
 * the BrokersConfigUpdate feature, followed by an override badge and the formatted value.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.common.scala.features.BrokersConfigUpdate
import io.alrelin.feature.featureAwareV
import io.alrelin.models.ConfigEntry
import io.alrelin.views.topics.addConfigOverrideBadge
import io.alrelin.views.topics.addFormattedConfigValue
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.onHover
import tornadofx.rowItem

internal class ValueCellContentBuilder(
    private val cell: TableCell<ConfigEntry, NonNullWrapper<String>>,
    private val view: BrokerView
) : (HBox) -> Unit {
    override fun invoke(box: HBox) {
        val configEntry = cell.rowItem
        // Tracks hovering so the edit icon only shows on the hovered row
        val hovering = SimpleBooleanProperty(false)
        // The flag goes true when the pointer enters the box and false when it leaves.
        box.onHover { isHovering -> hovering.set(isHovering) }

        // Read-only entries never get the icon, whatever the feature state.
        if (!configEntry.readonly) {
            box.featureAwareV(
                BrokersConfigUpdate.getInstance(),
                view.featureController
            ) { EditIconBuilder(hovering, view, cell)(this) }
        }

        // Children are added in order, so any icon comes before the badge and the value.
        box.addConfigOverrideBadge(configEntry)
        // The documentation flag is false when the documentation is null or blank.
        box.addFormattedConfigValue(configEntry, cell.rowItem.documentation?.isNotBlank() ?: false)
    }
}
