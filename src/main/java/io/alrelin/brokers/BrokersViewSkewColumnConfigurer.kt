/*
 * Sets up the skew column for a given view. The header becomes a "Skew" label with an info icon,
 * set up by BrokersViewSkewHeaderLabel, and cells are drawn through cellFormatLoading.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.NonNullWrapper
import io.alrelin.cellFormatLoading
import io.alrelin.models.Node
import javafx.scene.control.TableColumn
import tornadofx.label

val BrokersViewSkewColumnConfigurer: (BrokersView) -> (TableColumn<Node, NonNullWrapper<Int?>>) -> Unit = { brokersView ->
    { column ->
        column.graphic = column.label(
            "Skew",
            graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE),
            op = BrokersViewSkewHeaderLabel
        )

        // The formatter keeps the view, so each cell reads the nodes the view holds when that cell
        // is drawn.
        column.cellFormatLoading(BrokersViewSkewCellFormatter(brokersView))
    }
}
