/*
 * Turns an image view into a 48-pixel-high clickable icon that opens the website URI through
 * SystemUtils, passing the Links website tag with it.
 */
package io.alrelin.views.welcome

import io.alrelin.Constants
import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils
import javafx.scene.Cursor
import javafx.scene.image.ImageView

object AlrelinIconConfigurer : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.fitHeight = 48.0
        // The width then follows the image's own aspect ratio.
        imageView.isPreserveRatio = true
        imageView.cursor = Cursor.HAND
        imageView.setOnMouseClicked {
            SystemUtils.openURI(
                Constants.ALRELIN_WEBSITE_URI, Links.Alrelin.Website
            )
        }
    }
}
