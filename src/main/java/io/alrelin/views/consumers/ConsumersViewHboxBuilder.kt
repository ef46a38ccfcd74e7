/*
 * Builds the toolbar row above the consumers table. From left to right it holds a menu button, a
 * spacer, a border pane, a view-options menu, an exporter and a groupId search field. Each part is
 * configured by an object built around the same view, so they all work on its shared state, such
 * as allConsumerGroups and the filter value.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.menuexporter
import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.MenuButton
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.customitem
import tornadofx.menubutton
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.spacer

internal class ConsumersViewHboxBuilder(private val view: ConsumersView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {

        hbox.paddingAll = 20
        hbox.minHeight = 30.0
        // The spacer added below grows to fill the free width, so the left menu button stays left
        // and the rest is pushed right.
        hbox.alignment = Pos.CENTER_RIGHT

        // left side menu button
        hbox.menubutton(
            op = ConsumersMenuButtonConfig(view)
        )

        // space between right and left side
        hbox.spacer()

        // border pane
        hbox.borderpane(op = ConsumersBorderPaneConfig(view))

        // right side controls

        // view menu button
        hbox += MenuButton().apply {
            addClass(AlrelinStyles.smallMenuButton)
            graphic = FontAwesomeIconView(FontAwesomeIcon.EYE)

            // hideOnClick = false keeps the menu open while the user changes favorites or columns,
            // so several toggles need only one opening.
            customitem(
                hideOnClick = false,
                op = ConsumersFavoritesMenuItem(view)
            )

            customitem(
                hideOnClick = false,
                op = ConsumersColumnsMenuItem(view)
            )

        }

        // Exports filteredItems, so the file holds only the groups that pass the current search,
        // not every loaded group.
        hbox += view.menuexporter(
            name = "consumers-metadata",
            data = view.allConsumerGroups.filteredItems,
            analytics = Cluster.Consumers,
            op = ConsumersExporterProvider(view)
        )

        // search field for groupId
        hbox.searchfield(
            query = view.consumerGroupFilterTitleValue,
            placeholder = "Filter consumer group name...",
            items = view.allConsumerGroups
        )
    }
}
