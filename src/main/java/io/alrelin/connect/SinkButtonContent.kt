/*
 * Builds the centred sink button graphic: Kafka logo, right arrow, then database logo.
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

internal object SinkButtonContent : (HBox) -> Unit {
    override fun invoke(p1: HBox) {
        with(p1) {
        alignment = Pos.CENTER // Center vertically and horizontally
        // Logo URLs are bindings on the app theme, so the images follow theme changes and use
        // default paths when the theme gives none.
        imageview(AlrelinUI.theme.stringBinding(op = SinkKafkaLogoUrl), op = SinkKafkaLogoSizer)
        label(graphic = FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT))
        imageview(AlrelinUI.theme.stringBinding(op = SinkDbLogoUrl), op = SinkDbLogoSizer)
    }
    }
}
