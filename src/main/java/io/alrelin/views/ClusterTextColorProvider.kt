/*
 * Produces the inline CSS for the cluster label under a given theme.
 */
package io.alrelin.views

import io.alrelin.models.ClusterColor
import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme
import tornadofx.InlineCss

class ClusterTextColorProvider(private val view: MenubarView) : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? = InlineCss().also {
        // If there is no theme or the colour is NONE, no text fill is written and the stylesheet's
        // colour stays in effect.
        if (theme != null && view.selectedCluster.color != ClusterColor.NONE) {
            it.textFill = AlrelinStyles.clusterColor(theme, view.selectedCluster.color)
        }
    }.render()

}
