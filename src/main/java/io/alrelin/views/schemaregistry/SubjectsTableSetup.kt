/*
 * Configures the schema registry subjects table. It installs a TableNotSelectableModel, makes the
 * table fill its height and stores a DynamicTableViewColumnsService on the view. It then adds
 * columns according to the view's alrelinConfig flags and feature checks, and sets the initial
 * sort. The sort picks columns by index, so the order in which columns are added matters.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import io.alrelin.utils.TableNotSelectableModel
import io.alrelin.views.clients.DynamicTableViewColumnsOptions
import io.alrelin.views.clients.DynamicTableViewColumnsService
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.column
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.stringBinding
import tornadofx.vgrow

class SubjectsTableSetup(private val view: SchemaRegistryView) : (TableView<SubjectFX>) -> Unit {
    override fun invoke(tableView: TableView<SubjectFX>) {
        tableView.selectionModel = TableNotSelectableModel(tableView)
        tableView.vgrow = Priority.ALWAYS
        // A very large preferred height, together with vgrow ALWAYS, lets the table take all the
        // vertical space its parent offers.
        tableView.prefHeight = 9999.9
        tableView.smartResize()

        // The placeholder text comes from the view's loadingSubjects through SubjectsEmptyText and
        // updates whenever that value changes.
        tableView.placeholder = tableView.label(view.loadingSubjects.stringBinding(op = SubjectsEmptyText))

        view.dynamicColumns = DynamicTableViewColumnsService(
            tableView,
            view.showSmartGroups,
            DynamicTableViewColumnsOptions(false, 2),
            SubjectTagValue
        )

        // The selection column goes first, so Name is always at index 1, which the sort setup at
        // the end relies on.
        tableView.columns.add(SubjectSelectionColumn(view))
        tableView.readonlyColumn("Name", SubjectNameProperty, SubjectColumnConfigurer(view))
        // Records needs both the version-count flag and schema parsing; when added, it sits at
        // index 2.
        if (view.alrelinConfig.showSubjectSchemaVersionCountColumns && view.alrelinConfig.parseSchemas) {
            tableView.column("Records", SchemaSummaryProperty, SchemaSummaryColumnConfigurer(tableView, view))
        }
        if (view.alrelinConfig.showSubjectCompatibilityColumn) {
            tableView.column("Compatibility", CompatibilityProperty, CompatibilityColumnSetup(tableView, view))
        }
        if (view.alrelinConfig.showSubjectSchemaVersionCountColumns) {
            tableView.column("Version", subjectVersionProperty, view.versionColumn())
            tableView.column("Count", nbVersionsPropertyRef, view.nbVersionsColumn())
        }
        // Added when the details feature is visible; the sort check below instead asks whether the
        // feature is active.
        if (view.featureController.isFeatureVisible(SchemaregistrySubjectsDetails.getInstance())) {
            tableView.readonlyColumn("", SubjectNameProperty, SubjectActionsColumn(view))
        }

        // Sort by name, then by the second column when the records column is shown
        if (view.alrelinConfig.showSubjectSchemaVersionCountColumns && view.featureController.isFeatureActive(
                SchemaregistrySubjectsDetails.getInstance()
            ) && view.alrelinConfig.parseSchemas
        ) {
            // Every condition for adding Records holds here, so columns[2] is Records and ties on
            // name are broken by it.
            tableView.sortOrder.addAll(tableView.columns[1], tableView.columns[2])
        } else {
            // Otherwise the sort uses Name alone.
            tableView.sortOrder.addAll(tableView.columns[1])
        }
    }
}
