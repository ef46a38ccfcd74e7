/*
 * Turns the table's header sort state into a Sorting value and writes it to the sorting property
 * of every member in the view's allMembers. It runs as a list change handler but ignores what the
 * change contains. Each time, it reads tableView.sortOrder and the lag column's sortType again.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.models.Sorting
import io.alrelin.models.TopicPartition
import javafx.collections.ListChangeListener
import javafx.scene.control.TableColumn
import javafx.scene.control.TableColumn.SortType
import javafx.scene.control.TableView

/**
 * Listens for header sort changes and propagates the selected sort order to consumer members.
 */
internal class LagSortListener(
    private val tableView: TableView<MemberDescription>,
    private val lagColumn: TableColumn<MemberDescription, List<TopicPartition>>,
    private val view: ConsumerView
) : (ListChangeListener.Change<out TableColumn<MemberDescription, *>>) -> Unit {
    override fun invoke(change: ListChangeListener.Change<out TableColumn<MemberDescription, *>>) {
        // Members are only given a direction when the lag column is in the sort order. Sorting by
        // another column, or clearing the sort, takes the else branch.
        if (tableView.sortOrder.contains(lagColumn)) {
            when (lagColumn.sortType) {
                // A null sortType is treated the same as having no sort.
                null -> view.allMembers.forEach { it.sorting.value = Sorting.UNSPECIFIED }
                SortType.ASCENDING -> view.allMembers.forEach { it.sorting.value = Sorting.ASC }
                SortType.DESCENDING -> view.allMembers.forEach { it.sorting.value = Sorting.DESC }
            }
        } else {
            view.allMembers.forEach { it.sorting.value = Sorting.UNSPECIFIED }
        }
    }
}
