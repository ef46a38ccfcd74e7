/*
 * Builds inline CSS that paints the background in the selected cluster's colour and adds nothing
 * when no theme is set.
 */
package io.alrelin.views

import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme
import tornadofx.InlineCss

class SidebarBackgroundProvider(private val view: MenubarView) : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? = InlineCss().also {
        if (theme != null) {
            it.backgroundColor += AlrelinStyles.clusterColor(theme, view.selectedCluster.color)
        }
    }.render()

}
