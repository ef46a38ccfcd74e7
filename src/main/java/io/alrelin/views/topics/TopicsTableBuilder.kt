/*
 * Configures the topics table. It turns off the standard row selection, lets the table fill
 * vertical space, and binds the empty-table placeholder to the topic count. It then attaches a
 * dynamic columns service and adds columns in a fixed left-to-right order. Count, Size, consumer
 * groups and Activity appear only when both their config flag and their feature are active;
 * Throughput appears only when metrics are enabled. These checks run once, at build time, so later
 * changes to the flags do not add or remove columns here.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsActivityRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.models.TopicDescription
import io.alrelin.utils.TableNotSelectableModel
import io.alrelin.views.clients.DynamicTableViewColumnsOptions
import io.alrelin.views.clients.DynamicTableViewColumnsService

import javafx.scene.control.TableView
import javafx.scene.layout.Priority

import tornadofx.column
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.sizeProperty
import tornadofx.stringBinding
import tornadofx.vgrow

internal class TopicsTableBuilder(private val view: TopicsView) : (TableView<TopicDescription>) -> Unit {
    override fun invoke(tableView: TableView<TopicDescription>) {
        tableView.selectionModel = TableNotSelectableModel<TopicDescription>(tableView)
        tableView.vgrow = Priority.ALWAYS
        // The very large preferred height, together with vgrow ALWAYS, makes the table take all
        // spare height in its parent VBox.
        tableView.prefHeight = 9999.9
        tableView.smartResize()
        tableView.placeholder = tableView.label {
            // The placeholder text is derived from the item count, so it updates as topics load or
            // are cleared.
            textProperty().bind(view.allTopics.items.sizeProperty.stringBinding(op = TopicsViewEmptyText))
        }
        // The service is created before any columns are added and receives the table, the view's
        // useGroups setting and the column group function.
        view.dynamicColumns = DynamicTableViewColumnsService<TopicDescription>(
            tableView, view.useGroups, DynamicTableViewColumnsOptions(false, 2), ColumnGroupValueFunction
        )
        // This untitled column and the later one at the custom-config position both read the topic
        // name and differ only in their config objects.
        tableView.readonlyColumn("", TopicNameRef, ReadonlyColumnConfig(view))
        // remainingWidth lets the name column absorb the width left over after smartResize.
        tableView.readonlyColumn("Topic Name", TopicNameRef, NameColumnConfig(view))
            .remainingWidth()
        tableView.column("Partitions", PartitionsCountGetter, RfAndPartitionsColumnSetup(view))

        // Each optional column needs both the user's config switch and an active feature.
        if (view.alrelinConfig.showTopicCountColumn && view.featureController.isFeatureActive(TopicsCountRead.instance))
            tableView.column("Count", CountNonNullPropertyRef, TopicsViewCountColumn(view))
        if (view.alrelinConfig.showTopicSizeColumn && view.featureController.isFeatureActive(TopicsSizeRead.instance))
            tableView.column(
                "Size",
                topicsViewSizeNonNullRef,
                TopicSizeColumn
            )
        if (view.alrelinConfig.showTopicConsumerGroupsColumn && view.featureController.isFeatureActive(
                TopicsConsumersRead.instance
            )
        )
            tableView.column(
                "",
                ConsumerGroupsStateProperty,
                ConsumersColumn(view)
            )

        if (view.alrelinConfig.showTopicLastWriteColumn && view.featureController.isFeatureActive(TopicsActivityRead.instance))
            tableView.column(
                "Activity",
                LastWriteProperty,
                LastWriteColumnConfigurer(view)
            )
        tableView.readonlyColumn("", TopicNameRef, CustomConfigColumnSetup(view))

        // The metrics flag is read once, when the table is built.
        if (view.metricsController.enabled.value)
            tableView.column("Throughput", MetricsPropertyRef, MetricsColumnSetup)
        tableView.column("", InTroubleRef, SelectedColumnSetup(view))
    }
}
