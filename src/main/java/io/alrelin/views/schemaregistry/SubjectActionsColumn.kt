/*
 * Configures a table column whose cells hold per-subject action buttons. The first is a search
 * button that opens a modal JSON viewer with the row's schema, and it appears only when the
 * version-count columns config flag is on. The second is a gear button that navigates to the
 * subject's details. Both buttons sit inside featureAware for the same feature and use the view's
 * feature controller. The column width is sized to the number of buttons that can appear.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import io.alrelin.feature.featureAware
import io.alrelin.views.popups.JsonViewerFragment
import javafx.scene.control.TableColumn
import tornadofx.action
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.rowItem
import tornadofx.tooltip

class SubjectActionsColumn(private val view: SchemaRegistryView) : (TableColumn<SubjectFX, String>) -> Unit {
    override fun invoke(column: TableColumn<SubjectFX, String>) {
        // Each button takes 40 pixels, so the width is 80 when the search button can be shown and
        // 40 otherwise.
        column.fixedWidth(40 + (if (view.alrelinConfig.showSubjectSchemaVersionCountColumns) 40 else 0))

        with(view) {
            column.cellFormat { subjectName ->
                val cell = this
                graphic = cell.hbox(5) {
                    if (view.alrelinConfig.showSubjectSchemaVersionCountColumns) {
                        featureAware(SchemaregistrySubjectsDetails.getInstance(), featureController = view.featureController) {
                            button("", FontAwesomeIconView(FontAwesomeIcon.SEARCH)) {
                                enableWhen(view.schemaActiveCondition(cell))
                                tooltip("Look or download the schema of the latest version of ${cell.rowItem.name}")
                                action {
                                    // The default filename joins the name, the version and the
                                    // row's extension; for example, the name orders at version 3
                                    // gives schema_orders_v3 followed by fileExtension().
                                    val params = mapOf(
                                        jsonViewerJsonRef to cell.rowItem.schema,
                                        jsonViewerCustomTitleRef to "Schema of ${cell.rowItem.name} v${cell.rowItem.version}",
                                        jsonViewerDefaultFilenameRef to "schema_${cell.rowItem.name}_v${cell.rowItem.version}${cell.rowItem.fileExtension()}",
                                        jsonViewerOriginRef to Cluster.SchemaRegistry
                                    )
                                    val viewer = view.find<JsonViewerFragment>(params)
                                    // The modal's owner is the view's current window, so the
                                    // viewer opens over this screen.
                                    viewer.openModal(owner = view.currentWindow)
                                }
                            }
                        }
                    }
                    featureAware(SchemaregistrySubjectsDetails.getInstance(), featureController = view.featureController) {
                        button("", FontAwesomeIconView(FontAwesomeIcon.GEAR)) {
                            action {
                                // Navigation uses the cell's own item value, subjectName, rather
                                // than a field read from rowItem.
                                view.goToSubjectDetails(subjectName)
                            }
                        }
                    }
                }
            }
        }
    }
}
