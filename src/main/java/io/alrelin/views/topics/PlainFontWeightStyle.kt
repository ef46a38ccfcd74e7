/*
 * Resets the font weight to normal, which ReplicaNodesRow uses for its separators.
 */
package io.alrelin.views.topics

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

object PlainFontWeightStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.fontWeight = FontWeight.NORMAL
    }
}
