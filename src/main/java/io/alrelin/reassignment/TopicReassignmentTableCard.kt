/*
 * Fills a card's center with a table of partition reassignments taken from the fragment's
 * proposal, one row per PartitionAssignment. The class is itself a function of BorderPane, so it
 * can be passed anywhere a card builder lambda is expected, and invoking it replaces whatever the
 * card's center held. The partition and status columns have fixed widths, while the two replica
 * columns share the leftover width under smartResize.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.paint.Color
import javafx.scene.text.FontWeight
import tornadofx.addClass
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.progressindicator
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.style
import tornadofx.tableview
import tornadofx.tooltip
import tornadofx.vbox
import tornadofx.vgrow

class TopicReassignmentTableCard(
    val fragment: TopicReassignmentFragment
) : (BorderPane) -> Unit {

    /**
     * Each call builds a new table, so invoking it twice on one card discards the first table.
     */
    override fun invoke(card: BorderPane) {
        card.center = card.tableview(fragment.proposal) {
            // Swaps the table's default selection model for the project's TableNotSelectableModel,
            // built on this same table.
            this.selectionModel = TableNotSelectableModel(this)
            vgrow = Priority.ALWAYS
            // smartResize is the resize policy that applies the fixedWidth and remainingWidth
            // constraints set on the columns below.
            smartResize()

            readonlyColumn("Partition", PartitionAssignment::partition)
                .apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                }
                .fixedWidth(70)

            readonlyColumn("Current Replicas Brokers", PartitionAssignment::replicasFrom)
                .apply {
                    // cellFormat is resolved in the fragment's scope
                    with(fragment) {
                        // Renders the broker list as comma-separated text, so [1, 2, 3] shows as
                        // "1, 2, 3" and an empty list shows blank.
                        cellFormat { text = it.joinToString(", ") }
                    }
                }
                .remainingWidth()

            // Bound to a property rather than a plain value, so the cell updates when replicasTo
            // changes on the assignment.
            column("Target Replicas Brokers", PartitionAssignment::replicasToProperty)
                .apply {
                    with(fragment) {
                        cellFormat { text = it.joinToString(", ") }
                    }
                }
                .remainingWidth()

            // Also property-backed, so the status cell redraws whenever the assignment's status
            // changes.
            column("Status", PartitionAssignment::statusProperty)
                .apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    with(fragment) {
                        // Each update replaces the cell's graphic with a fresh vbox holding one
                        // widget chosen by status.
                        cellFormat { status ->
                            graphic = vbox {
                                alignment = Pos.CENTER
                                when (status) {
                                    ReassignmentStatus.COMPLETED -> label("Completed").style {
                                        textFill = Color.GREEN
                                    }
                                    is ReassignmentStatus.FAILED -> label("Failed") {
                                        addClass(AlrelinStyles.redWarningTextFill)
                                        style {
                                            fontWeight = FontWeight.BOLD
                                        }
                                        graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                                            .addClass(AlrelinStyles.fillRed)
                                        // The tooltip is added only when a message exists, so a
                                        // null message leaves just the red label and icon.
                                        status.message?.let {
                                            tooltip(it) {
                                                isWrapText = true
                                            }
                                        }
                                    }
                                    ReassignmentStatus.IN_PROGRESS -> progressindicator {
                                        // Caps the spinner's height at 20 pixels.
                                        maxHeight = 20.0
                                    }
                                    ReassignmentStatus.NOT_STARTED -> label("-").style {
                                        fontWeight = FontWeight.NORMAL
                                    }
                                }
                            }
                        }
                    }
                }
                .fixedWidth(140)
        }
    }
}
