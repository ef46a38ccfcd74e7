/*
 * Builds the consumer groups screen inside a VBox: a header row, a limit notice, a separator, then
 * the main table stored on the view. Each part and column gets the view so it can reach shared
 * state. Children are appended in call order, which fixes their vertical order.
 */
package io.alrelin.views.consumers

import io.alrelin.feature.upgradeToAvoidLimitMessage
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.column
import tornadofx.hbox
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.separator
import tornadofx.sizeProperty
import tornadofx.smartResize
import tornadofx.stringBinding
import tornadofx.tableview
import tornadofx.vgrow

fun VBox.ConsumersViewContent(view: ConsumersView) {
    hbox(spacing = 10) {
        ConsumersViewHboxBuilder(view)(this)
    }
    upgradeToAvoidLimitMessage(view.limit, "consumer groups")
    separator {
        ConsumersViewSeparatorBuilder(this)
    }
    // Stored on the view so other code can reach the table after it is built.
    view.mainTable = tableview(view.allConsumerGroups) {
        selectionModel = TableNotSelectableModel(this)
        vgrow = Priority.ALWAYS
        // With vgrow ALWAYS, this large preferred height lets the table take the vertical space
        // left below the header.
        prefHeight = 9999.9
        smartResize()
        // Placeholder text follows the size of the unfiltered consumer group list
        placeholder = label(
            view.allConsumerGroups.items.sizeProperty.stringBinding {
                // For example, a size of 0 gives "No consumer groups", while a size of 12 with
                // nothing shown means the filter hid every row; a null size also gives the filter
                // text.
                if (it?.toInt() == 0) "No consumer groups" else "No consumer group matches the filter"
            }
        )
        // The first, second and last columns all read GroupIdGetter; their builders decide what
        // each one shows.
        readonlyColumn("", GroupIdGetter) {
            GroupSelectColumnSetup(view)(this)
        }
        readonlyColumn("Consumer Group", GroupIdGetter) {
            ConsumersViewFavoriteColumn(view)(this)
        }
        column("State", stateNonNullPropertyRef) {
            ConsumerStateColumn(view)(this)
        }
        // Read only once, while the table is built, so changing the setting later does not add or
        // remove the column here.
        if (view.alrelinConfig.showConsumersLagColumn) {
            column("Overall Lag", overallLagPropertyRef) {
                OverallLagColumn(this)
            }
        }
        column("Members", ConsumerGroupDescription::membersNonNullProperty) {
            ConsumersViewMembersColumn(this)
        }
        column("Partitions / Topics", ConsumerGroupDescription::consumedPartitionsProperty) {
            ConsumersViewPartitionsColumn(this)
        }
        readonlyColumn("", GroupIdGetter) {
            ConsumersViewActionsColumn(view)(this)
        }
    }
}
