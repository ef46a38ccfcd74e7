package io.alrelin.views.topics

import javafx.collections.FXCollections
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.SortedFilteredList
import tornadofx.hbox
import tornadofx.onChange
import tornadofx.spacer
import tornadofx.tableview
import tornadofx.vgrow

internal class ConfigurationContent(private val topicView: TopicView) : (VBox) -> Unit {


    override fun invoke(vbox: VBox) {
        vbox.vgrow = Priority.ALWAYS

        // The list copies nothing later on its own: it starts from the entries value present at
        // this point, in a list of its own that the updater below can refill.
        val filteredAndSortedList = SortedFilteredList(FXCollections.observableArrayList(topicView.topic.configEntries.value), ConfigVisibility(topicView))
        // Each filterWhen re-runs its filter whenever its observable changes, and a row must pass
        // both filters.
        filteredAndSortedList.filterWhen(searchTerm, ConfigVisibilityByKey(topicView))
        filteredAndSortedList.filterWhen(showOverridesOnly, ConfigVisibilityByFlag(topicView))

        // A replaced entries value reaches the table only through this listener.
        topicView.topic.configEntries.onChange(ConfigEntriesUpdater(filteredAndSortedList))

        vbox.hbox(10, Pos.CENTER, TopicToolbarBuilder(filteredAndSortedList, topicView))

        vbox.spacer(op = PaneSpacer)

        vbox.tableview(filteredAndSortedList, TableConfigurator(topicView))
    }
}
