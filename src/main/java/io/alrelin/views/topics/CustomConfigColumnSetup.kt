package io.alrelin.views.topics

import io.alrelin.kjavafx.SearchableComboBox
import io.alrelin.kjavafx.SearchableComboBoxOptions
import io.alrelin.models.TopicDescription
import io.alrelin.styles.AlrelinStyles
import javafx.beans.Observable
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.bindSelected
import tornadofx.minWidth
import tornadofx.prefWidth
import tornadofx.toObservable

/**
 * Sets up the column showing a user-chosen config property of each topic; the property is picked from a combo box in the column header
 */
class CustomConfigColumnSetup(private val self: TopicsView) : (TableColumn<TopicDescription, String?>) -> Unit
{
    override fun invoke(customConfigColumn: TableColumn<TopicDescription, String?>) {
        // The configuration property value of the topic
        customConfigColumn.apply {
            // The column is shown or hidden by the view's customConfigColumnVisible flag.
            visibleProperty().bind(self.customConfigColumnVisible)
            addClass(AlrelinStyles.centerAlignedColumn)

            minWidth(150)
            prefWidth(200)

            // The header combo box starts on the currently chosen property and writes the user's
            // pick back to customConfigColumn.
            graphic = SearchableComboBox<String>(SearchableComboBoxOptions(self.customConfigColumn.value)).apply {
                addClass(AlrelinStyles.borderless, AlrelinStyles.transparentBackground, AlrelinStyles.editableComboBox)
                // Sorted so the property list appears alphabetically in the picker.
                items = TopicsView.allTopicProps.sorted().toObservable()
                visibleRowCount = 20
                bindSelected(self.customConfigColumn)
            }

            // Each cell's binding depends on customConfigColumn, so changing the picked property
            // refreshes every row.
            setCellValueFactory { x ->
                x.value.customConfigColumnDataStringBinding(arrayOf<Observable>(self.customConfigColumn), self.customConfigColumn.value)
            }
        }
    }
}
