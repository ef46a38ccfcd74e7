/*
 * Asks for a JSON save location with clusters.json as the default name, then opens a password
 * dialog whose callback starts the export.
 */
package io.alrelin.views.welcome

import io.alrelin.views.popups.PasswordDialog
import javafx.stage.FileChooser
import tornadofx.FileChooserMode
import tornadofx.chooseFile

class ExportMenuAction(private val view: WelcomeScreenView) : () -> Unit {
    override fun invoke() {
        val files = chooseFile(
            "Pick a file to save the exported clusters",
            arrayOf(FileChooser.ExtensionFilter("JSON", "*.json")),
            mode = FileChooserMode.Save,
            op = { initialFileName = "clusters.json" }
        )

        // A cancelled chooser gives an empty list, so no dialog opens.
        if (files.isNotEmpty()) {
            PasswordDialog(ExportPasswordCallback(view, files)).openModal()
        }
    }

}
