/*
 * Mirror of IconRowDbFirst: a centred HBox showing kafkaIcon, a right arrow and then dbIcon.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.addChildIfPossible
import tornadofx.label

class IconRowKafkaFirst(val kafkaIcon: HBox, val dbIcon: HBox) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        with(hbox) {
            alignment = Pos.CENTER
            // A JavaFX node has at most one parent, so adding these icon boxes here takes them out
            // of any row that held them before.
            addChildIfPossible(kafkaIcon)
            label(graphic = FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT))
            addChildIfPossible(dbIcon)
        }
    }
}
