package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.kjavafx.KIcon

/**
 * Stateless KIcon factory for the lookup button in the Reset Source Offsets dialog.
 * Emits the FontAwesome search glyph when idle, and the close glyph when loading.
 */
internal object LookupButtonIcon : (Boolean?) -> KIcon {

    /**
     * Null counts as idle, matching LookupButtonText, so the glyph and the text always change
     * together.
     */
    override fun invoke(it: Boolean?): KIcon =
        if (it != true) KIcon.FontAwesome(FontAwesomeIcon.SEARCH)
        else KIcon.FontAwesome(FontAwesomeIcon.CLOSE)
}
