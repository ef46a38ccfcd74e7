/*
 * Builder callback that ignores the Text it is given and instead sets the captured cell's graphic
 * to a star icon, which marks the controller broker.
 */
package io.alrelin.rollingrestart

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.models.Node
import javafx.scene.control.TableCell
import javafx.scene.text.Text

class ControllerStarGraphic(private val cell: TableCell<RestartingNode, Node>) : (Text) -> Unit {
    override fun invoke(text: Text) {
        cell.graphic = FontAwesomeIconView(FontAwesomeIcon.STAR)
    }
}
