package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.NonNullWrapper
import io.alrelin.cellFormatLoading
import io.alrelin.models.Node
import javafx.scene.control.TableColumn
import tornadofx.label

/**
 * Configures the leader skew column: an info-icon header label with a tooltip, and cells rendered
 * through the loading-aware formatter bound to the view.
 */
internal class BrokersViewSkewColumn(private val view: BrokersView) : (TableColumn<Node, NonNullWrapper<Int?>>) -> Unit {
    override fun invoke(skewColumn: TableColumn<Node, NonNullWrapper<Int?>>) {
        skewColumn.graphic = skewColumn.label("Skew", FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE), BrokersViewLeaderSkewHeaderLabel)
        skewColumn.cellFormatLoading(BrokersViewLeaderSkewCellFormatter(view))
    }
}
