/*
 * Sets up a connector's topics table: no headers, unselectable rows, and vertical growth to fill
 * the layout. Each topic name renders as a link built by the feature controller. A throughput
 * column showing bytes in and out is added only when metrics are enabled.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorTopic
import io.alrelin.feature.linkToTopic
import io.alrelin.kjavafx.kExtensions
import io.alrelin.metrics.components.throughput
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.column
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.vgrow

internal class TopicTableConfigurator(
	private val view: ConnectorView
) : (TableView<ConnectorTopic>) -> Unit {

	override fun invoke(table: TableView<ConnectorTopic>) {
		table.addClass(AlrelinStyles.noHeaders)
		table.selectionModel = TableNotSelectableModel(table)
		table.vgrow = Priority.ALWAYS
		table.smartResize()
		table.placeholder = table.label("No topics found")

		table.readonlyColumn("Topic", ConnectorTopic::name) {
			addClass(AlrelinStyles.leftAlignedColumn)
			// The topic column takes whatever width smartResize leaves over.
			remainingWidth()
			cellFactory = kExtensions.ktabletemplate { ts ->
				graphic = view.featureController.linkToTopic(ts)
			}
		}

		// This flag is read once per invoke, so turning metrics on or off later neither adds nor
		// removes the column.
		if (view.metricsController.enabled.value) {
			table.column("Throughput", ConnectorTopic::metricsProperty) {
				addClass(AlrelinStyles.centerAlignedColumn)
				cellFactory = kExtensions.ktabletemplate { metrics ->
					graphic = throughput(metrics.bytesInProperty, metrics.bytesOutProperty)
				}
			}
		}
	}
}
