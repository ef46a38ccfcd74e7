/*
 * Sets up the QUERY menu button's style, tooltip with shortcut text, icon, and two items that open
 * a new pull query on a table or a push query on a stream. Each item's label gets a " (not in your
 * plan)" suffix unless the view reports both queries and that query mode as enabled. Each item is
 * also tied to its feature through drivenByFeature, with KsqlQueries as a related feature. The
 * button itself renders only while the view has instances and at least one item is visible.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.KsqlQueries
import io.alrelin.common.scala.features.KsqlQueriesPull
import io.alrelin.common.scala.features.KsqlQueriesPush
import io.alrelin.empty
import io.alrelin.feature.drivenByFeature
import io.alrelin.menuItemWithDescription
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import java.util.function.Predicate
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.input.KeyCombination
import tornadofx.addClass
import tornadofx.tooltip

class QueryMenuButtonSetup(private val view: KsqlDbView) : (MenuButton) -> Unit {

    override fun invoke(menubutton: MenuButton) {
        menubutton.addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)
        // The condition pairs a positive instance count with a non-empty filtered list of visible
        // items, so zero instances, or every item hidden, keeps the button from rendering.
        menubutton.renderWhen(view.instancesCount.greaterThan(0)
            .and(menubutton.items.filtered(Predicate(::isItemVisible)).empty()
                .not())
        )
        // The key combination only supplies its platform display text for the tooltip; this setup
        // installs no accelerator from it.
        val cut = KeyCombination.valueOf("Shift+Shortcut+Q")
        menubutton.tooltip("Query a ksqlDB stream/table [${cut.displayText}]")
        menubutton.graphic = FontAwesomeIconView(FontAwesomeIcon.SEARCH)
        // setAll replaces any existing items, so running this setup again does not add duplicate
        // entries.
        menubutton.items.setAll(
            menuItemWithDescription(
                "PULL QUERY - Query a key${if (view.queriesEnabled && view.pullEnabled) "" else " (not in your plan)"}",
                FontAwesomeIcon.HISTORY,
                "PULL QUERY",
                "Fetch the current value of *a key* (ROWKEY) from a Table. Useful to query ksqlDB from your own API like a classic RDBMS.",
                this@QueryMenuButtonSetup::createPullQuery
            ).apply { drivenByFeature(KsqlQueriesPull.getInstance(), arrayOf<Feature>(KsqlQueries.getInstance()), view.featureController) },
            menuItemWithDescription(
                "PUSH QUERY - Continuous query${if (view.queriesEnabled && view.pushEnabled) "" else " (not in your plan)"}",
                FontAwesomeIcon.HISTORY,
                "PUSH QUERY",
                "Subscribe to real-time updates from a stream or a materialized view (SELECT ... EMIT CHANGES query). It's terminated when it meets a LIMIT clause or is cancelled by the user.",
                this@QueryMenuButtonSetup::createPushQuery
            ).apply { drivenByFeature(KsqlQueriesPush.getInstance(), arrayOf<Feature>(KsqlQueries.getInstance()), view.featureController) }
        )
    }

    /**
     * The String argument from the menu item is ignored; the query opens with TABLE as the
     * collection type and both remaining arguments null.
     */
    private fun createPullQuery(ignored: String) {
        KsqlDbView.openKsqlQuery(KsqlDbCollectionType.TABLE, null, null)
    }

    /**
     * Same as the pull case, but with STREAM as the collection type.
     */
    private fun createPushQuery(ignored: String) {
        KsqlDbView.openKsqlQuery(KsqlDbCollectionType.STREAM, null, null)
    }

    /**
     * Predicate for the filtered item list above.
     */
    private fun isItemVisible(it: MenuItem) = it.isVisible
}
