/*
 * Builds the right-aligned toolbar above the ACL table: import and export buttons, each wrapped in
 * featureAware for its own feature, followed by a search field bound to the view's filter value
 * and filteredAcls list. Export takes the ACLs currently passing the filter and writes their
 * original bindings to a CSV file the user picks. It reports the outcome in an alert or an
 * information dialog.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.AclsExport
import io.alrelin.common.scala.features.AclsImport
import io.alrelin.empty
import io.alrelin.feature.featureAware
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.searchfield
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.layout.HBox
import javafx.stage.FileChooser
import java.io.File
import tornadofx.FileChooserMode
import tornadofx.action
import tornadofx.button
import tornadofx.chooseFile
import tornadofx.disableWhen
import tornadofx.tooltip

class SecurityViewToolbar(
    private val securityView: SecurityView
) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        hbox.minHeight = 30.0
        hbox.alignment = Pos.CENTER_RIGHT

        hbox.featureAware(AclsImport.getInstance(), featureController = securityView.featureController) {
            button("IMPORT", FontAwesomeIconView(FontAwesomeIcon.DOWNLOAD), ImportCsvButtonInit(securityView))
        }

        hbox.featureAware(AclsExport.getInstance(), featureController = securityView.featureController) {
            button("EXPORT", FontAwesomeIconView(FontAwesomeIcon.UPLOAD)) {
                // The button stays disabled while filteredAcls.empty() holds, so it cannot be
                // clicked with nothing listed.
                disableWhen(securityView.filteredAcls.empty())
                tooltip("Export ACLs to a CSV")
                action {
                    // The extra "*" pattern also lets files without a .csv extension be chosen.
                    val filters = arrayOf(FileChooser.ExtensionFilter("csv", "*.csv", "*"))
                    val file = chooseFile(
                        "Pick a filename .csv to export the ACLs",
                        filters,
                        mode = FileChooserMode.Save
                    )
                        .firstOrNull()
                    // A cancelled dialog gives an empty list, so file is null and no export
                    // happens.
                    if (file != null) export(this, file)
                }
            }
        }

        hbox.searchfield(securityView.aclsFilterValue, "Filter Acls...", securityView.filteredAcls)
    }

    /** Exports the listed ACLs into the file the user chose. */
    internal fun export(button: Button, file: File) {
        button.track(Cluster.Security.Acl.exported())

        // Only the rows passing the current filter are exported, each mapped to its
        // originalBinding.
        val bindings = securityView.filteredAcls.map { it.originalBinding }
        // A Left puts its error message in an alert, and any Right shows a success notice with its
        // value unused.
        when (val res = SecurityService.exportCsv(file.toPath(), bindings)) {
            is Either.Left -> securityView.safeAlert("Error exporting CSV: ${res.value.message}")
            is Either.Right -> securityView.safeInformation("CSV Export done!")
        }
    }
}
