/*
 * Formats a partition row's leader label by comparing the shown leader id with the row's preferred
 * leader. A leader that is present but not preferred gets a warning icon and a tooltip, and
 * LabelFontStyle makes the text bold and red for either problem.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.NonNullWrapper
import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.Label
import javafx.scene.control.TableCell
import tornadofx.rowItem
import tornadofx.style
import tornadofx.tooltip

class LeaderLabelFormatter(private val leaderId: Int?, private val cell: TableCell<TopicPartitionInfo, NonNullWrapper<Int?>>) : (Label) -> Unit {
    override fun invoke(it: Label) {
        with(it) {
            val missingLeader = leaderId == null
            // With a null leader this is true unless the preferred leader is also null; for
            // example, leader 2 against preferred 1 gives true.
            val notPreferred = cell.rowItem.preferredLeader != leaderId
            if (!missingLeader && notPreferred) {
                graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
                // The tooltip also warns when the preferred replica is missing from the ISR text.
                if (!cell.rowItem.isrText.contains(cell.rowItem.preferredLeader)) {
                    tooltip(
                        "This is NOT the preferred replica which is ${cell.rowItem.preferredLeader}. " +
                            "It's not even in the ISR! " +
                            "Consider fixing this issue then launching a Preferred Replica Leader Election on this topic."
                    )
                } else {
                    tooltip(
                        "This is NOT the preferred replica which is ${cell.rowItem.preferredLeader}). " +
                            "Consider launching a Preferred Replica Leader Election on this topic."
                    )
                }
            }

            style {
                LabelFontStyle(missingLeader, notPreferred, this@with).invoke(this)
            }
        }
    }
}
