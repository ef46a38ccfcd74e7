/*
 * Sets up the CSV import button. A chosen file is first parsed into ACLs by SecurityService, and
 * the parsed ACLs are then created through the Kafka admin while progress is shown on the button.
 * A parse error or a Kafka failure each ends in its own alert. Success shows a message and reloads
 * the ACL list.
 */
package io.alrelin.acls

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import javafx.scene.control.Button
import javafx.stage.FileChooser
import java.io.File
import tornadofx.action
import tornadofx.chooseFile
import tornadofx.tooltip

internal class ImportCsvButtonInit(val view: SecurityView) : (Button) -> Unit {
  override fun invoke(button: Button) {
    button.tooltip("Import ACLs from a CSV")
    button.action {
      // The extra "*" pattern lets files without a .csv suffix be chosen too.
      val filters = arrayOf(
        FileChooser.ExtensionFilter("csv", "*.csv", "*")
      )

      // Only the first chosen file is imported; cancelling the dialog gives an empty list, so
      // nothing runs.
      chooseFile("Choose a .csv file containing ACLs", filters).firstOrNull()?.also { chosenFile -> import(button, chosenFile) }
    }
  }

  /** Imports the ACLs of the file the user chose. */
  internal fun import(button: Button, chosenFile: File) {
    // Tracking happens before parsing, so failed imports are counted too.
    button.track(Cluster.Security.Acl.imported())
    // Parsing runs before any progress is shown; a Left's message goes straight into the alert.
    SecurityService.importCsv(chosenFile.toPath()).let {
      when (it) {
        is Either.Left -> view.safeAlert("Error importing CSV: ${it.value.message}")
        is Either.Right -> view.launchWithProgress(button) {
          val kafkaAdmin = view.kafkaAdminController.kafkaAdmin
          // Only ACL creation runs inside launchWithProgress; a Left here means the CSV parsed but
          // Kafka rejected the ACLs.
          val res = kafkaAdmin.createRawAcls(it.value)
          when (res) {
            is Either.Left -> view.safeAlert("Import was okay, but creating ACLs in Kafka failed", res.value)
            is Either.Right -> {
              view.safeInformation("CSV Import done!")
              // Passes true, the same argument the create popup's callback uses.
              view.load(true)
            }
          }
        }
      }
    }
  }
}
