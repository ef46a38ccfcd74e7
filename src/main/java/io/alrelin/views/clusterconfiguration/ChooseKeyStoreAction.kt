/*
 * Opens a file dialog filtered to .jks files and writes the chosen file's absolute path into the
 * selected server's key store path.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import javafx.stage.FileChooser
import tornadofx.chooseFile

class ChooseKeyStoreAction(private val ksqlDbServerSelected: KsqlDbServerConfigModel): () -> Unit {
    override fun invoke() {
        val filters = arrayOf(FileChooser.ExtensionFilter("JKS File", "*.jks"))
        val jksLocation = chooseFile("Choose Key Store file", filters)
        // A cancelled dialog yields an empty list, so the stored path is left unchanged.
        if (!jksLocation.isEmpty()) {
            ksqlDbServerSelected.keyStoreFilePath.value = jksLocation.first().absolutePath
        }
    }
}
