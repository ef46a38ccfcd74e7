/*
 * Asks for a file to save to, suggesting ksqldb-query.json, and writes the rows in view as a JSON
 * array.
 */
package io.alrelin.ksqldb

import io.alrelin.saveIntoFile
import javafx.scene.control.Button
import tornadofx.FileChooserMode
import tornadofx.chooseFile

class SaveResultButtonHandler(
    private val dialog: KsqlDbQueryDialog
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        // If the chooser is cancelled the list is empty, so the handler returns without writing
        // anything.
        val file = chooseFile(title = null, filters = emptyArray(), mode = FileChooserMode.Save, owner = dialog.currentWindow) { initialFileName = "ksqldb-query.json" }.firstOrNull() ?: return
        // The rows are joined with ", " inside brackets, so two rows give [{..}, {..}] and no rows
        // give [].
        val text = dialog.dataInView.joinToString(", ", "[", "]", transform = RowToJson())
        text.saveIntoFile(file)
    }
}
