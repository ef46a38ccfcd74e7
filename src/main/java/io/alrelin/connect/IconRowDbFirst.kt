/*
 * Fills a centred HBox with dbIcon, a right arrow and then kafkaIcon, so the arrow points from the
 * database icon to the Kafka icon.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.addChildIfPossible
import tornadofx.label

class IconRowDbFirst(val dbIcon: HBox, val kafkaIcon: HBox) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        with(hbox) {
            alignment = Pos.CENTER
            // The order of these three calls sets the left-to-right order of the icons.
            addChildIfPossible(dbIcon)
            label(graphic = FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT))
            addChildIfPossible(kafkaIcon)
        }
    }
}
