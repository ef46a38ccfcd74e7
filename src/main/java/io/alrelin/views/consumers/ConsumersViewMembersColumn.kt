/*
 * Sets up the members column at a fixed 80 pixels. Its cells are drawn through cellFormatLoading
 * with ConsumersViewMembersCell, whose member-list argument may be null, so the cell copes with
 * missing data.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper
import io.alrelin.cellFormatLoading
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import tornadofx.fixedWidth

internal object ConsumersViewMembersColumn : (TableColumn<ConsumerGroupDescription, NonNullWrapper<ObservableList<MemberDescription>>>) -> Unit {
    override fun invoke(column: TableColumn<ConsumerGroupDescription, NonNullWrapper<ObservableList<MemberDescription>>>) {
        column.fixedWidth(80)
        column.cellFormatLoading(ConsumersViewMembersCell)
    }
}
