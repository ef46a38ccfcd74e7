/*
 * Adds a button with no text and a Font Awesome trash icon to the given box, and leaves the
 * button's setup to DeleteButtonSetup along with the shared hover flag, the view and the cell.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.button

internal class TrashButton(
    private val hovering: SimpleBooleanProperty,
    private val securityView: SecurityView,
    private val cell: TableCell<AclFX, String>
): (HBox) -> Unit {

    override fun invoke(box: HBox) {
        box.button("", FontAwesomeIconView(FontAwesomeIcon.TRASH), DeleteButtonSetup(hovering, securityView, cell))
    }

}
