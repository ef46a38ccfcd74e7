/*
 * Sets up the CSV import button with a wrapping tooltip that describes the expected file layout, a
 * preferred width of 100, and a click action that opens a single-file chooser filtered to .csv and
 * hands the chosen file to the view's importCsv.
 */
package io.alrelin.views

import javafx.scene.control.Button
import tornadofx.action
import tornadofx.chooseFile
import tornadofx.tooltip
import javafx.stage.FileChooser
import tornadofx.FileChooserMode

internal class ImportCsvButtonSetup(private val view: ConsumerGroupResetView) : Function1<Button, Unit> {
  override operator fun invoke(it: Button) {
    it.tooltip("Import consumer offsets from a CSV\n\nThe file format must be a CSV file with an optional header, with 3 columns containing values for \"topic\", \"partition\" and \"offset\", separated by comma, colon or semicolon") {
      prefWidth = 300.0
      isWrapText = true
    }
    it.prefWidth = 100.0

    // A cancelled dialog returns an empty list, so nothing is imported; otherwise only the first
    // file is used.
    it.action {
      chooseFile(
        "Pick a file to load the new offsets", arrayOf(
          FileChooser.ExtensionFilter(
            "CSV File", "*.csv"
          )
        ), mode = FileChooserMode.Single
      ).takeIf { files -> files.isNotEmpty() }?.let { files ->
        view.importCsv(files.first())
      }
    }
  }
}
