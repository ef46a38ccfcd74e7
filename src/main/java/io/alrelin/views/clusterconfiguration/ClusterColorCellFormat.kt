/*
 * Renders each cluster colour in a list cell as a display-cased label beside a square swatch that
 * is redrawn for the current theme.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.app.AlrelinUI
import io.alrelin.common.locale.Locales
import io.alrelin.models.ClusterColor
import javafx.scene.control.ListCell
import tornadofx.objectBinding

internal object ClusterColorCellFormat : (ListCell<ClusterColor>, ClusterColor) -> Unit {
    override fun invoke(cell: ListCell<ClusterColor>, color: ClusterColor) {
        // Shows the enum name with only its first letter capitalised
        cell.text = color.name.lowercase(Locales.forDisplay)
            .replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase(Locales.forDisplay) else char.toString()
            }
        // The binding rebuilds the swatch whenever the theme changes, so the graphic never keeps
        // stale theme colours.
        cell.graphicProperty().bind(AlrelinUI.theme.objectBinding(op = ClusterColorSwatch(color)))
    }
}
