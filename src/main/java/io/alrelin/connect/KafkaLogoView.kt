/*
 * Sizes the logo ImageView to 26 px tall, with width scaled to keep the aspect ratio.
 */
package io.alrelin.connect

import javafx.scene.image.ImageView

object KafkaLogoView : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        with(imageView) {
            fitHeight = 26.0
            isPreserveRatio = true
        }
    }
}
