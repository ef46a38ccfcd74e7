/*
 * Renders each cluster color choice in a list as a capitalized label next to a small swatch whose
 * colors follow the current app theme, so the swatch redraws whenever the theme changes.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.app.AlrelinUI
import io.alrelin.common.locale.Locales
import io.alrelin.models.ClusterColor
import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Themes

import javafx.scene.control.ListCell
import javafx.scene.shape.Rectangle
import javafx.scene.shape.StrokeType

import tornadofx.objectBinding

internal object ClusterColorCellFormatter : (ListCell<ClusterColor>, ClusterColor) -> Unit {
    override fun invoke(cell: ListCell<ClusterColor>, clusterColor: ClusterColor) {
        // Lowercases the name and then titlecases only its first character, both in the display
        // locale, so a name RED shows as Red.
        cell.text = clusterColor.name.lowercase(Locales.forDisplay).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locales.forDisplay) else it.toString() }
        // A binding rather than a one-time assignment builds a fresh rectangle on each theme
        // change; a null theme falls back to the light theme.
        cell.graphicProperty().bind(AlrelinUI.theme.objectBinding { appTheme ->
            Rectangle(12.0, 12.0).apply {
                val theme = appTheme ?: Themes.light
                fill = AlrelinStyles.clusterColor(theme, clusterColor)
                // The inside stroke keeps the bordered swatch at exactly 12 by 12.
                strokeType = StrokeType.INSIDE
                strokeWidth = 1.0
                stroke = theme.border.lightest
            }
        })
    }
}
