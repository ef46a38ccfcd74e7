/*
 * Cell formatter that shows a string value as the cell's text and then calls enableCopy on the
 * cell.
 */
package io.alrelin.acls

import io.alrelin.enableCopy
import javafx.scene.control.TableCell

internal object TextCellFormat : (TableCell<AclFX, String>, String) -> Unit {

    override fun invoke(cell: TableCell<AclFX, String>, value: String) {
        cell.text = value
        cell.enableCopy()
    }

}
