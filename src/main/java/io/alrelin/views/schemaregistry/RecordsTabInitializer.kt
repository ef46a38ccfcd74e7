/*
 * Fills the records tab of the schema registry view with a search bar, a thin separator and a
 * non-selectable table over the owner's filtered records in subject. Column setup comes from
 * helpers built with the owner, and the finished table is stored back on the owner.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.cellFormat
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

internal class RecordsTabInitializer(
    private val recordsTab: TabPane,
    private val owner: SchemaRegistryView,
) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        // Lets the enclosing TabPane take spare vertical space when its parent honours vgrow.
        recordsTab.vgrow = Priority.ALWAYS

        // The binding keeps the title in step as filtering changes the row count, with
        // recordsTabTitle turning that count into text.
        tab.textProperty().bind(owner.filteredRecordsInSubject.items.sizeProperty.stringBinding(op = recordsTabTitle))

        tab.vbox {
            vgrow = Priority.ALWAYS

            tab.whenSelected(recordsTabTracker(tab))

            hbox(op = owner.recordSearchBar())

            separator(op = ThinSeparatorStyle)

            owner.mainTableEntities = tableview(owner.filteredRecordsInSubject) {
                selectionModel = TableNotSelectableModel(this)
                vgrow = Priority.ALWAYS
                // Large preferred height so the table fills the remaining space
                prefHeight = 9999.9
                smartResize()

                // The placeholder text is recomputed whenever loadingSubjects,
                // loadingSubjectDetails or loadingSubjectCount changes.
                val loadingLabelText = owner.loadingSubjects
                    .stringBinding(owner.loadingSubjectDetails, owner.loadingSubjectCount, op = owner.loadingPlaceholder())
                placeholder = label(loadingLabelText, op = PlaceholderSpinnerSetup(owner))

                readonlyColumn("Namespace", RecordInSubjectFX::namespace, NamespaceColumnSetup(owner))
                readonlyColumn("Name", RecordInSubjectFX::name, RecordNameColumnSetup(owner))
                readonlyColumn("Subjects", RecordInSubjectFX::subjects) {
                    weightedWidth(3)
                    addClass(AlrelinStyles.centerAlignedColumn)
                    with(owner) { cellFormat(SubjectLinksCellFormat(owner)) }
                }
                readonlyColumn("", RecordInSubjectFX::schemasCount, variantsColumnStyle)
                // This second column over name has a blank header and a narrow width.
                readonlyColumn("", RecordInSubjectFX::name, SchemaActionsColumnSetup(owner)).apply {
                    prefWidth(35)
                }
                // Rows sort by namespace first and then by name, because those are the first two
                // columns added above.
                sortOrder.addAll(columns[0], columns[1])
            }
        }
    }
}
