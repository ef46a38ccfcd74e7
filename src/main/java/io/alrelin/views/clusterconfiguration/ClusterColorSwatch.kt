/*
 * Draws a 12 by 12 square filled with the cluster colour for the given theme, using the light
 * theme when none is set.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterColor
import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme
import io.alrelin.styles.Themes
import javafx.scene.shape.Rectangle
import javafx.scene.shape.StrokeType

internal class ClusterColorSwatch(private val clusterColor: ClusterColor) : (Theme?) -> Rectangle? {
    override fun invoke(currentTheme: Theme?): Rectangle? = Rectangle(12.0, 12.0).apply {
        fill = AlrelinStyles.clusterColor(currentTheme ?: Themes.light, clusterColor)
        // An inside stroke keeps the 1-pixel border within the 12-pixel bounds, so the swatch does
        // not grow.
        strokeType = StrokeType.INSIDE
        strokeWidth = 1.0
        stroke = (currentTheme ?: Themes.light).border.lightest
    }
}
