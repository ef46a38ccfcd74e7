/*
 * Builds the table of topic config keys with four columns, each set up by its own configurer that
 * holds the view. The table cannot select rows and grows vertically.
 */
package io.alrelin.views.topics

import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.column
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.vgrow

internal class PropsTableConfig(private val view: CreateTopicView) : (TableView<ConfigKey>) -> Unit {

    override fun invoke(tableView: TableView<ConfigKey>) {
        with(tableView) {
            selectionModel = TableNotSelectableModel(tableView)
            vgrow = Priority.ALWAYS

            smartResize()

            readonlyColumn("Property", ConfigKey::name, DocColumnConfigurer(view))
            // The two middle columns show the non-null forms of the Kafka default and the broker
            // override.
            column("Kafka Default", ConfigKey::defaultNonNull, CenteredColumnConfigurer(view))
            column("Broker Override", ConfigKey::brokerOverrideNonNull, BrokerOverrideColumnConfigurer(view))
            // The last column reads each key's valueProperty, so it shows the topic-level
            // override.
            readonlyColumn("Topic Override", ConfigKey::valueProperty, SeparatorColumnConfigurer(view))
        }
    }
}
