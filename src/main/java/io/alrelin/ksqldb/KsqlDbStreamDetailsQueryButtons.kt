/*
 * Adds the query buttons to the details VBox. A push box is built through featureAware with
 * KsqlQueriesPush, the KsqlQueries feature and the details' feature controller. Its button opens a
 * query dialog preloaded with a SELECT ... EMIT CHANGES statement. Only tables get a second
 * featureAware box, using KsqlQueriesPull, with a Key Lookup button that opens the ksql query
 * view. Each returned box is aligned top-right after it is built.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.KsqlQueries
import io.alrelin.common.scala.features.KsqlQueriesPull
import io.alrelin.common.scala.features.KsqlQueriesPush
import io.alrelin.feature.featureAware
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.plusAssign
import tornadofx.tooltip
import tornadofx.useMaxWidth

class KsqlDbStreamDetailsQueryButtons(private val details: KsqlDbStreamDetails) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        /**
         * PUSH BOX
         */

        val pushBox = vbox.featureAware(
            KsqlQueriesPush.getInstance(),
            arrayOf<Feature>(KsqlQueries.getInstance()),
            details.featureController
        ) {
            button("CONSUME DATA") {
                addClass(
                    AlrelinStyles.emphasizeButton,
                    AlrelinStyles.bigButton,
                )
                // In JavaFX, Shortcut maps to the platform's main modifier (Ctrl, or Cmd on
                // macOS), so this is Shift+Ctrl+C or Shift+Cmd+C.
                val cut = KeyCombination.valueOf("Shift+Shortcut+C")
                // details' shortcut extension is called with this button as its receiver, which
                // binds the key combination to this button.
                with(details) { shortcut(cut) }
                tooltip("This is a Push Query. Subscribe to real-time updates from this stream (SELECT ... EMIT CHANGES). It's terminated when it meets a LIMIT clause or is cancelled by the user.")
                action {
                    // The name goes through KsqlDbHelper.escape before it is put into the SQL
                    // text. For a collection X the dialog receives "SELECT * FROM " + escape(X) +
                    // " EMIT CHANGES;". The window opens with no owner.
                    KsqlDbQueryDialog(
                        details.svc,
                        "SELECT * FROM ${KsqlDbHelper.escape(details.fx.name)} EMIT CHANGES;"
                    ).openWindow(owner = null)
                }
            }
        }

        // Alignment is set on the box that featureAware returns, after its builder block has run.
        pushBox.apply {
            alignment = Pos.TOP_RIGHT
        }

        // The when expression covers every collection type, so a new enum constant will not
        // compile until it is handled here. STREAM gives false, so streams never get a pull box.
        val canPull = when (details.type) {
            KsqlDbCollectionType.STREAM -> false
            KsqlDbCollectionType.TABLE -> true
        }

        if (canPull) {
            /**
             * PULL BOX
             */
            val pullBox = vbox.featureAware(
                KsqlQueriesPull.getInstance(),
                arrayOf<Feature>(KsqlQueries.getInstance()),
                details.featureController
            ) {
                // The click handler passes the type, the name and the service to
                // KsqlDbView.openKsqlQuery.
                kComponents.kbutton(KUnion.Raw("Key Lookup"), KUnion.fa(FontAwesomeIcon.SEARCH)) {
                    KsqlDbView.openKsqlQuery(details.type, details.fx.name, details.svc)
                }.apply {
                    useMaxWidth = true
                    tooltip("This is a Pull Query. Fetch the current value of *a key* (ROWKEY) from a Table. Useful to query ksqlDB from your own API like a classic RDBMS.")
                }.also {
                    // The button that kbutton returns is added to the featureAware builder's
                    // receiver with += explicitly.
                    this += it
                }
            }

            pullBox.apply {
                alignment = Pos.TOP_RIGHT
            }
        }
    }
}
