/*
 * Opens ConfigureDynamicConfig as a modal for the cell's config entry, passing the broker, the
 * entry, a ReloadAction callback and the sensitive-overrides flag as params.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConfigEntry
import javafx.scene.control.TableCell
import tornadofx.rowItem

internal class OpenDynamicConfigAction(
    private val view: BrokerView,
    private val cell: TableCell<ConfigEntry, NonNullWrapper<String>>
) : () -> Unit {
    override fun invoke() {
        // The params are built at click time, so rowItem is the entry the cell shows then. The
        // overrides flag is a snapshot of its value, not a binding.
        val params = providerParams(view)
        
        view.find<ConfigureDynamicConfig>(params).let { find ->
            find.openModal()
        }
    }

    private fun providerParams(view: BrokerView) = mapOf(
        ConfigureDynamicConfig::broker to view.broker,
        ConfigureDynamicConfig::configEntry to cell.rowItem,
        ConfigureDynamicConfig::callback to ReloadAction(view),
        ConfigureDynamicConfig::hasDynamicSensitiveOverrides to view.hasDynamicSensitiveOverrides.value
    )
}
