/*
 * Lets the user pick one JSON file and passes its full text to the view's cluster config loader.
 */
package io.alrelin.views.welcome

import javafx.stage.FileChooser
import tornadofx.chooseFile

internal class ImportJsonFileAction(
    private val view: WelcomeScreenView
) : Function0<Unit> {
    override fun invoke() {
        val filters = arrayOf(FileChooser.ExtensionFilter("JSON", "*.json"))
        val file = chooseFile("Choose a .json file containing a cluster export", filters).firstOrNull()
        // Cancelling the chooser gives no file, so nothing is loaded.
        if (file != null) {
            val rawConfig = file.toPath().toFile().readText()
            view.loadClusterConfigs(rawConfig)
        }
    }
}
