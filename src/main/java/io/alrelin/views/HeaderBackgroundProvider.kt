/*
 * Maps a theme to a solid fill in the selected cluster's colour, used as the header background.
 */
package io.alrelin.views

import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme
import javafx.geometry.Insets
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii

class HeaderBackgroundProvider(private val view: MenubarView) : (Theme?) -> Background? {
    override fun invoke(theme: Theme?): Background? =
        if (theme == null) null
        else Background(BackgroundFill(AlrelinStyles.clusterColor(theme, view.selectedCluster.color), CornerRadii.EMPTY, Insets.EMPTY))
}
