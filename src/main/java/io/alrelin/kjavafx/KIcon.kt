/*
 * Describes an icon as one of four variants that each produce a node on request: a given node, a
 * FontAwesome glyph with optional fill colour, an indeterminate progress indicator of square size,
 * or no node at all.
 */
package io.alrelin.kjavafx

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.Node
import javafx.scene.control.ProgressIndicator
import javafx.scene.paint.Color

sealed interface KIcon {
    fun node(): Node?

    class Generic(val value: Node) : KIcon {
        override fun node() = value
    }

    class FontAwesome(val value: FontAwesomeIcon, val color: Color? = null) : KIcon {
        override fun node(): FontAwesomeIconView {
            // Each call builds a new view, unlike Generic, which returns the same node every time.
            return FontAwesomeIconView(value)
                .also { if (color != null) it.fill = color }
        }
    }

    class ProgressIcon(val size: Int = 20) : KIcon {
        override fun node(): ProgressIndicator {
            return ProgressIndicator().also { it.setPrefSize(size.toDouble(), size.toDouble()) }
        }
    }

    object None : KIcon {
        override fun node(): Node? = null
    }
}
