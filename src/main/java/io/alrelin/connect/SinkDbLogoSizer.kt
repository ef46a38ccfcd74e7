/*
 * Sizes the sink button's database logo to 48 pixels high, keeping its aspect ratio.
 */
package io.alrelin.connect

import javafx.scene.image.ImageView

internal object SinkDbLogoSizer : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        with(p1) {
        fitHeight = 48.0
        isPreserveRatio = true
    }
    }
}
