/*
 * Formats a delete-column cell by putting a trash button in its graphic and passing it the row's
 * hover state, with the button shown only through the AclsDelete feature check.
 */
package io.alrelin.acls

import io.alrelin.common.scala.features.AclsDelete
import io.alrelin.feature.featureAware
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.TableCell
import tornadofx.onHover

internal class DeleteCellFormat(
    private val securityView: SecurityView
): (TableCell<AclFX, String>, String) -> Unit {

    override fun invoke(cell: TableCell<AclFX, String>, it: String) {
        // Hover state of the row, shared with the delete button
        val hovering = SimpleBooleanProperty(false)
        // The listener is registered on the row rather than the cell, so hovering anywhere on the
        // row reaches it.
        cell.tableRow.onHover(HoverListener(hovering))
        // featureAware receives the feature, the view's feature controller and TrashButton as the
        // builder for its content.
        cell.graphic = cell.featureAware(AclsDelete.getInstance(), featureController = securityView.featureController, op = TrashButton(hovering, securityView, cell))
    }

}
