/*
 * Builds the centred source button graphic, the mirror of the sink one: database logo, right
 * arrow, then Kafka logo.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.AlrelinUI
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.imageview
import tornadofx.label
import tornadofx.stringBinding

internal object SourceButtonContent : (HBox) -> Unit {
    override fun invoke(p1: HBox) {
        with(p1) {
        alignment = Pos.CENTER // Center vertically and horizontally
        // The left logo reuses the sink's database URL function, so both buttons show the same
        // themed database image.
        imageview(
            AlrelinUI.theme.stringBinding(op = SinkDbLogoUrl),
            op = SourceLeftLogoSizer,
        )
        label(graphic = FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT))
        imageview(
            AlrelinUI.theme.stringBinding(op = SourceKafkaLogoUrl),
            op = SourceKafkaLogoSizer,
        )
    }
    }
}
