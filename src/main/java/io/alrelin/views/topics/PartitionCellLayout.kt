/*
 * Fills a table cell's HBox with a topic row's partition count and, beside it, a narrow column
 * showing its replication factor and broker spread. The count is a hyperlink whose graphic is
 * bound to the row's inTrouble state and whose action opens a modal partition view fed with the
 * row's partitions. The replication label turns red below a factor of three, and the spread label
 * appears according to a config setting.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.NonNullWrapperOrdered
import io.alrelin.forceWidth
import io.alrelin.getPlural
import io.alrelin.kjavafx.kBindings.iconBinding
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.models.TopicDescription
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.find
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.rowItem
import tornadofx.stringBinding
import tornadofx.tooltip
import tornadofx.vbox

/**
 * Lays out a topic's partition count, replication factor and broker spread inside a table cell.
 */
internal class PartitionCellLayout(
	private val partitionCount: NonNullWrapperOrdered<Int>,
	private val cell: TableCell<TopicDescription, NonNullWrapperOrdered<Int>>,
	private val topicsView: TopicsView,
	) : (HBox) -> Unit {
	override fun invoke(pane: HBox) {
		pane.apply {
			hgrow = Priority.ALWAYS
			alignment = Pos.CENTER
			hbox {
				hgrow = Priority.ALWAYS
				alignment = Pos.CENTER
				hyperlink(partitionCount.value.toString()) {
					fontSize(20)
					tooltip("Click to see the partition details")
					// Binding, rather than setting the graphic once, lets the hyperlink's icon
					// follow the row's inTrouble value as it changes.
					graphicProperty().bind(iconBinding(cell.rowItem.inTrouble, FontAwesomeIcon.WARNING, null))
					action {
						// The map is keyed by the view's property reference, so find hands the
						// row's partitions to that view as partitionsInfo before the modal opens.
						topicsView.find<TopicPartitionView>(
							mapOf(TopicPartitionView::partitionsInfo to cell.rowItem.partitions)
						).openModal()
					}
				}
			}

			vbox {
				alignment = Pos.TOP_CENTER
				forceWidth(35.0)
				// A null factor shows an empty label, while a factor of 3 shows "x3".
				label(cell.rowItem.replicationFactorProperty.stringBinding { it?.let { "x$it" } ?: "" }) {
					fontSize(12)
					// A missing factor counts as 1, so it is treated as under the threshold; for
					// example, 2 gets the warning text and red style, while 3 gets a plain tooltip
					// and grey text.
					val replicationFactor = cell.rowItem.replicationFactor ?: 1
					val dangerousThreshold = 3 // 3 is good replication practice
					val warning = if (replicationFactor < dangerousThreshold)
						"\nLess than x$dangerousThreshold is unsafe and could cause data loss or impossibility to read data if a broker were to fail."
					else
						null
					tooltip(
						"The partitions are replicated x$replicationFactor." +
								(warning ?: "")
					)
					// Uses the same comparison as the warning text, so the colour and the tooltip
					// always agree.
					if (replicationFactor < dangerousThreshold) {
						addClass(AlrelinStyles.redWarningTextFill)
					} else {
						addClass(AlrelinStyles.darkGreyTextFill)
					}
				}

				// Derived from the row and the current broker count, and reused in both the label
				// and its tooltip.
				val spreadAsInt = cell.rowItem.spread(topicsView.numBrokers.value)
				label(spreadAsInt) {
					renderWhen(topicsView.alrelinConfig.showTopicSpreadColumnProperty)
					fontSize(12)
					tooltip("Brokers Spread at $spreadAsInt: This topic has partitions on ${partitionCount.value} " +
							"out of ${topicsView.numBrokers.value} broker${getPlural(topicsView.numBrokers.value)}.\n\n" +
							"100% means there are partitions on every broker (replicas included) which is good.")
					addClass(AlrelinStyles.darkGreyTextFill)
				}
			}
		}
	}
}
