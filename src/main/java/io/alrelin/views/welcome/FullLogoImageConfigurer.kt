/*
 * Turns an image view into a 30-pixel-high clickable logo that opens the website URI through
 * SystemUtils with the Links website tag.
 */
package io.alrelin.views.welcome

import io.alrelin.Constants
import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils
import javafx.scene.Cursor
import javafx.scene.image.ImageView

object FullLogoImageConfigurer : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.fitHeight = 30.0
        // Keeping the ratio lets the width follow the logo's aspect.
        imageView.isPreserveRatio = true
        imageView.cursor = Cursor.HAND
        imageView.setOnMouseClicked {
            SystemUtils.openURI(
                Constants.ALRELIN_WEBSITE_URI, Links.Alrelin.Website
            )
        }
    }
}
