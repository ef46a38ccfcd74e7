/*
 * Renders one name cell as a left-aligned box showing the shortened class path. It becomes a help
 * hyperlink when connectorUrlFromClass finds a URL for the value, or a plain copyable label
 * otherwise.
 */
package io.alrelin.connect

import io.alrelin.asShortClasspath
import io.alrelin.hyperlinkUrl
import io.alrelin.simpleLabel
import io.alrelin.analytics.tracking.Links
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.removeClass

object ConnectorsViewRootCellFormatLoading : (VBox, String) -> Unit {
    override fun invoke(v: VBox, value: String) {
        v.addClass(AlrelinStyles.leftAlignedColumn)
        // The centered class is removed so the box keeps left alignment even if it carried that
        // class before.
        v.removeClass(AlrelinStyles.centerAlignedColumn)

        val url = connectorUrlFromClass(value)
        if (url != null) {
            v.hyperlinkUrl(
                value.asShortClasspath(),
                url,
                Links.Connector.Help,
                op = ConnectorsViewRootUrlHyperlink(value))
        } else {
            v.simpleLabel(
                value.asShortClasspath(),
                op = ConnectorsViewRootSimpleLabel(value))
        }
    }
}
