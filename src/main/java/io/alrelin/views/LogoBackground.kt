/*
 * Picks the logo background for the given theme, falling back to the light theme when it is null.
 */
package io.alrelin.views

import io.alrelin.models.ClusterColor
import io.alrelin.styles.Theme
import io.alrelin.styles.Themes

import javafx.geometry.Insets
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii

class LogoBackground(private val menubarView: MenubarView) : (Theme?) -> Background? {

    override fun invoke(it: Theme?): Background? {
        // When collapsed with a cluster color selected, the theme's light background is used,
        // otherwise its darkest fill. collapsed is read here rather than passed in, so
        // LogoSvgConfig lists it as a binding dependency.
        return if (menubarView.collapsed.value && menubarView.selectedCluster.color != ClusterColor.NONE)
            Background(
                BackgroundFill((it ?: Themes.light).background.light, CornerRadii.EMPTY, Insets.EMPTY)
            )
        else
            Background(
                BackgroundFill((it ?: Themes.light).fill.darkest, CornerRadii.EMPTY, Insets.EMPTY)
            )
    }

}
