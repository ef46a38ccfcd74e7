/*
 * Chooses between a filled and an outlined star icon.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.beans.property.SimpleBooleanProperty

internal class StarIconFactory(val isStarredProp: SimpleBooleanProperty) : (Boolean?) -> FontAwesomeIconView {
    /**
     * Filled when either flag is true: an argument of true gives STAR, while null or false gives
     * STAR only if isStarredProp is true, otherwise STAR_ALT.
     */
    override fun invoke(it: Boolean?): FontAwesomeIconView = if (it == true || isStarredProp.value) {
        FontAwesomeIconView(FontAwesomeIcon.STAR)
    } else {
        FontAwesomeIconView(FontAwesomeIcon.STAR_ALT)
    }
}
