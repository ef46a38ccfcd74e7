/*
 * Sizes the logo image to 35 pixels high while keeping its aspect ratio, so the width follows.
 */
package io.alrelin.views

import javafx.scene.image.ImageView

object LogoImageStyle : ((ImageView) -> Unit) {

    override fun invoke(imageView: ImageView) {
        imageView.fitHeight = 35.0
        imageView.isPreserveRatio = true
    }

}
