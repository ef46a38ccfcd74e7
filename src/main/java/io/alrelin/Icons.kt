package io.alrelin

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.paint.Color

/**
 * A view of this icon, filled with the color when one is given, and hidden unless visible.
 */
fun FontAwesomeIcon.imageView(color: Color? = null, visible: Boolean = true): FontAwesomeIconView =
    FontAwesomeIconView(this).also { view ->
        color?.let { view.fill = it }
        // A hidden view still takes its place in the layout. With no color given, the icon's
        // default fill is kept.
        view.isVisible = visible
    }
