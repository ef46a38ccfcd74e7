/*
 * Configures the reassignment-status table column: it is hidden while the fragment's proposal is
 * empty, it is centred, and each cell is drawn as a centred vertical box whose content depends on
 * the status. NOT_STARTED shows a dash and COMPLETED shows "Completed". IN_PROGRESS shows a small
 * spinner. FAILED shows bold red "Failed" with an info icon, plus a tooltip when a message is
 * present.
 */
package io.alrelin.reassignment

import tornadofx.cellFormat
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.AlrelinUI
import io.alrelin.empty
import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.kjavafx.kCSS
import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import javafx.util.Duration
import tornadofx.addClass
import tornadofx.label
import tornadofx.progressindicator
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.tooltip
import tornadofx.vbox

class StatusColumnConfig(private val fragment: CurrentReassignmentFragment) :
    (TableColumn<PartitionAssignment, ReassignmentStatus>) -> Unit {
    override fun invoke(column: TableColumn<PartitionAssignment, ReassignmentStatus>) {
        with(column) {
            visibleProperty().bind(fragment.proposal.empty().not())
            addClass(AlrelinStyles.centerAlignedColumn)
            // The block runs on each cell update and replaces the graphic with a newly built box.
            this.cellFormat(fragment.scope) { status ->
                graphic = vbox {
                    alignment = Pos.CENTER
                    // FAILED is matched with "is" because it carries a message, while the other
                    // statuses are compared as single values.
                    when (status) {
                        ReassignmentStatus.NOT_STARTED -> label("-") { style { fontWeight = FontWeight.NORMAL } }
                        is ReassignmentStatus.FAILED -> {
                            label("Failed") {
                                addClass(AlrelinStyles.redWarningTextFill)
                                style { fontWeight = FontWeight.BOLD }
                                graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                                    .addClass(AlrelinStyles.fillRed)
                                // No tooltip is attached when the failure message is null.
                                status.message?.let { m ->
                                    tooltip(m) {
                                        // The tooltip text colour follows the current theme's
                                        // black text colour and updates when the theme changes.
                                        styleProperty().bind(AlrelinUI.theme.stringBinding {
                                            it?.let { theme ->
                                                kCSS.kTextFill(theme.text.black)
                                            }
                                        })
                                        showDelay = Duration.millis(100.0)
                                    }
                                }
                            }
                        }
                        ReassignmentStatus.IN_PROGRESS -> progressindicator { maxHeight = 20.0 }
                        ReassignmentStatus.COMPLETED -> label("Completed") { style { fontWeight = FontWeight.NORMAL } }
                    }
                }
            }
        }
    }
}
