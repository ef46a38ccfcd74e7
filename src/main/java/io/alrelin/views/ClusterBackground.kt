/*
 * Builds a background with one flat fill, coloured by AlrelinStyles for the given cluster colour
 * and the current theme.
 */
package io.alrelin.views

import io.alrelin.app.AlrelinUI
import io.alrelin.models.ClusterColor
import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme
import javafx.geometry.Insets
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii

class ClusterBackground(val clusterColor: ClusterColor)
    : (Theme?) -> Background? by {
    /**
     * The theme is read from AlrelinUI.theme.value on each call, and the fill has no rounding or
     * insets.
     */
    Background(
        *arrayOf(
            BackgroundFill(
                AlrelinStyles.clusterColor(AlrelinUI.theme.value, clusterColor),
                CornerRadii.EMPTY,
                Insets.EMPTY
            )
        )
    )
}
