/*
 * Background for the menubar root. It is filled only when collapsed, a theme is present and a
 * cluster color is selected; otherwise it is transparent.
 */
package io.alrelin.views

import io.alrelin.models.ClusterColor
import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme

import javafx.geometry.Insets
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import javafx.scene.paint.Color

class RootBackgroundForCollapsed(private val menubarView: MenubarView) : (Theme?) -> Background? {

    override fun invoke(it: Theme?): Background? {
        return if (menubarView.collapsed.value && it != null && menubarView.selectedCluster.color != ClusterColor.NONE) {
            // Fills with the cluster's theme color. CornerRadii(9, 9, 0, 0, false) rounds only the
            // top-left and top-right corners by 9 absolute pixels and keeps the bottom corners
            // square.
            Background(
                BackgroundFill(
                    AlrelinStyles.clusterColor(it, menubarView.selectedCluster.color),
                    CornerRadii(9.0, 9.0, 0.0, 0.0, false),
                    Insets.EMPTY
                )
            )
        } else {
            Background(
                BackgroundFill(Color.TRANSPARENT, CornerRadii.EMPTY, Insets.EMPTY)
            )
        }
    }

}
