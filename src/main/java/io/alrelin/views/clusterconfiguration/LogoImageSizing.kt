/*
 * Scales a logo to 32 pixels high, keeping its aspect ratio.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.image.ImageView

object LogoImageSizing : (ImageView) -> Unit {
    override fun invoke(logo: ImageView) {
        logo.fitHeight = 32.0
        logo.isPreserveRatio = true
    }
}
