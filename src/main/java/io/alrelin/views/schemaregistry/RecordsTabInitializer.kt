package io.alrelin.views.schemaregistry

import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.separator
import tornadofx.sizeProperty
import tornadofx.smartResize
import tornadofx.stringBinding
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.weightedWidth
import tornadofx.whenSelected

/**
 * Builds the records tab of a schema registry view; the tab title tracks the number of filtered
 * records.
 */
private class RecordsTabInitializer(
    private val recordsTab: TabPane,
    private val owner: SchemaRegistryView,
) : Tab.() -> Unit {
    override fun invoke(tab: Tab) {
        recordsTab.vgrow = Priority.ALWAYS

        // Binding, not a one-off set, so the title follows filter changes without extra refresh
        // code.
        tab.textProperty().bind(owner.filteredRecordsInSubject.items.sizeProperty.stringBinding(op = RecordsTabTitle))

        tab.vbox {
            vgrow = Priority.ALWAYS

            tab.whenSelected(TabSelectionAction(tab))

            hbox(op = FilterBarBuilder(owner))

            separator(op = SeparatorStyle)

            owner.mainTableEntities = tableview(owner.filteredRecordsInSubject) {
                // Rows cannot be selected, so clicks in the table change no selection state.
                selectionModel = TableNotSelectableModel(this)
                vgrow = Priority.ALWAYS
                // Large preferred height so the table fills the remaining space
                prefHeight = 9999.9
                smartResize()

                val loadingLabelText = owner.loadingSubjects
                    .stringBinding(owner.loadingSubjectDetails, owner.loadingSubjectCount, op = SubjectsLabelText(owner))
                // Shown only while the filtered list is empty; its text follows the loading flags,
                // detail and count.
                placeholder = label(loadingLabelText, op = PlaceholderBuilder(owner))

                readonlyColumn("Namespace", NamespaceProperty, NamespaceColumnConfig(owner))
                readonlyColumn("Name", NameProperty, NameColumnConfig(owner))
                readonlyColumn("Subjects", SubjectsProperty) {
                    weightedWidth(3)
                    addClass(AlrelinStyles.centerAlignedColumn)
                    // Runs inside owner scope so cellFormat can use members of the view.
                    with(owner) { cellFormat(SubjectsCellFormat(owner)) }
                }
                readonlyColumn("", RecordInSubjectFX::schemasCount, EmptyColumnConfig)
                readonlyColumn("", EmptyProperty, LastColumnConfig(owner)).apply {
                    prefWidth(35)
                }
                // Sorts by namespace, then name; this relies on the first two columns added above.
                sortOrder.addAll(columns[0], columns[1])
            }
        }
    }
}
