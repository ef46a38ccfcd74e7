/*
 * Builds a two-list picker: the left list shows the source items filtered by a search term and by
 * what is already chosen, and the right list is bound directly to the chosen-items property.
 * Buttons between them add or remove the selected items. Moving an item only changes the right
 * list; the left list's filter then hides or shows it, so the source list is never edited.
 */
package io.alrelin.kstreams.reset

import io.alrelin.empty
import io.alrelin.smartContains
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.ListProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.SelectionMode
import javafx.scene.layout.Priority
import tornadofx.SortedFilteredList
import tornadofx.addClass
import tornadofx.hgrow
import tornadofx.stringBinding
import tornadofx.vgrow

object KafkaStreamsResetComponents {
    /**
     * Returns a search field above a pair of lists, with buttons to shift the selected items between them.
     *   While no search term is entered, an empty left list shows a loading topics placeholder.
     */
    fun <A> dragAndDropLists(
        leftList: ObservableList<A>,
        rightList: ListProperty<A>,
        converter: (A) -> String
    ): Node {
        val searchTerm = SimpleStringProperty("")

        // The initial predicate reads the current values; the two filterWhen calls below re-run it
        // whenever the search term or the right list changes, so both stay in effect together.
        val sortedList = SortedFilteredList(leftList, { topic: A -> shouldBeVisible(topic, searchTerm.value, rightList.value) })

        sortedList.filterWhen(searchTerm) { searchTer, topic ->
            shouldBeVisible(topic, searchTer, rightList)
        }

        sortedList.filterWhen(rightList) { selectedTopics, topic ->
            shouldBeVisible(topic, searchTerm.value, selectedTopics)
        }

        val leftListWidth = SimpleIntegerProperty()

        val leftListView = ListView(sortedList).apply {
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            // The bound width lets the search field above match the left list's width.
            leftListWidth.bind(widthProperty())

            placeholder = Label().apply {
                // An empty search term with an empty left list means nothing has arrived yet; any
                // other term means the filter removed everything.
                textProperty().bind(searchTerm.stringBinding { if (it.isNullOrEmpty()) "Loading topics" else "No topics match your search query" })
            }
            selectionModel.selectionMode = SelectionMode.MULTIPLE
            cellFactory = kExtensions.ktemplatetext({ _, item -> converter(item) })
            addClass(AlrelinStyles.hoverListView, AlrelinStyles.withSelection)
        }


        val rightListView = ListView(rightList).apply {
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            selectionModel.selectionMode = SelectionMode.MULTIPLE
            cellFactory = kExtensions.ktemplatetext({ _, item -> converter(item) })
            addClass(AlrelinStyles.hoverListView, AlrelinStyles.withSelection)
        }

        val transferButtons = kComponents.kvbox(
            kComponents.kbuttonMain(KUnion.Raw(">>"), enabledWhen = leftListView.selectionModel.selectedItems.empty().not()) {
                // Added items disappear from the left view because the filter excludes anything
                // already in the right list.
                rightList.addAll(leftListView.selectionModel.selectedItems)
            },
            kComponents.kbuttonMain(KUnion.Raw("<<"), enabledWhen = rightListView.selectionModel.selectedItems.empty().not()) {
                // Removed items reappear on the left if their text still matches the current
                // search term.
                rightList.removeAll(rightListView.selectionModel.selectedItems)
            }
        ).apply { hgrow = Priority.NEVER }

        return kComponents.kvbox(
            kComponents.ksearchfield(searchTerm, "Filter topics...", sortedList).apply {
                maxWidthProperty().bind(leftListWidth)
            },
            kComponents.khbox(leftListView, transferButtons, rightListView)
        ).apply {
            alignment = Pos.CENTER_LEFT
        }
    }

    /**
     * An item is visible only when both tests pass, e.g. with "orders" already in the right list,
     * "orders" stays hidden for any search term.
     */
    private fun <A> shouldBeVisible(topic: A, searchTerm: String, rightList: List<A>) =
        (topic.toString().smartContains(searchTerm) && !rightList.contains(topic))
}
