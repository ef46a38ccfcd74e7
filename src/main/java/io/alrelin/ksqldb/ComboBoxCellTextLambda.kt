/*
 * Sets each combo box cell's text to the service's config name, showing "?" when the service or
 * its config is null.
 */
package io.alrelin.ksqldb

import javafx.scene.control.ListCell

internal object ComboBoxCellTextLambda: (ListCell<KsqlDbService>, KsqlDbService?) -> Unit {
    override fun invoke(cell: ListCell<KsqlDbService>, service: KsqlDbService?) {
        val name = service?.config?.name ?: "?"
        cell.text = name
    }
}
