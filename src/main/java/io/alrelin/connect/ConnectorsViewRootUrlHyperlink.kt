/*
 * Makes a hyperlink copy the given URL and shows that URL as the hyperlink's tooltip.
 */
package io.alrelin.connect

import io.alrelin.enableCopy
import javafx.scene.control.Hyperlink
import tornadofx.tooltip

class ConnectorsViewRootUrlHyperlink(private val url: String) : (Hyperlink) -> Unit {
    override fun invoke(h: Hyperlink) {
        h.enableCopy(url)
        h.tooltip(url)
    }
}
