/*
 * Maps validity to an icon: a warning glyph for false or null, and no icon only for true.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.kjavafx.KIcon

internal object ValidityIcon : (Boolean?) -> KIcon {
    override fun invoke(isValid: Boolean?) = if (isValid != true) {
        KIcon.FontAwesome(FontAwesomeIcon.WARNING)
    } else {
        KIcon.None
    }
}
