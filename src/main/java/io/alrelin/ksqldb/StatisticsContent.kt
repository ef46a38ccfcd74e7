/*
 * Fills a box with a one-server info note, a fixed spacer, then a key/value table bound to the
 * stream's statistics list. Because the table wraps that list, later changes to it appear in the
 * table. The table hides its headers through a style class and swaps in a custom selection model.
 * Its height grows to fill the remaining space.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.fixedSpacer
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.vgrow
import tornadofx.smartResize
import tornadofx.tableview

class StatisticsContent(
    private val details: KsqlDbStreamDetails
): (VBox) -> Unit{

    override fun invoke(vbox: VBox) {
        with(vbox) {
            hbox(spacing = 10, alignment = Pos.CENTER_LEFT) {
                label(
                    "These statistics are only for one ksqlDB server, and are not the sum of all ksqlDB servers.",
                    FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                )
            }

            fixedSpacer(10.0)

            tableview(details.fx.statistics) {
                addClass(AlrelinStyles.noHeaders)
                selectionModel = TableNotSelectableModel(this)

                vgrow = Priority.ALWAYS
                // A very large preferred height, together with vgrow ALWAYS, makes the table take
                // all vertical space left below the note.
                prefHeight = 9999.9
                smartResize()
                // Shown whenever the statistics list is empty.
                placeholder = label("No statistics. Nothing going through?")

                // Both columns read KsqlDbCollectionStats values through property references, are
                // left aligned and prefer 300 px each.
                readonlyColumn("Key", KsqlDbCollectionStats::key) {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    prefWidth(300)
                }

                readonlyColumn("Value", KsqlDbCollectionStats::value) {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    prefWidth(300)
                }
            }
        }
    }
}
