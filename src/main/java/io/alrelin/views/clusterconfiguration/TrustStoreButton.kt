/*
 * Configures a button so that clicking it opens a file chooser limited to .jks files and stores
 * the absolute path of the first picked file as the trust store path.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import java.io.File
import javafx.scene.control.Button
import javafx.stage.FileChooser.ExtensionFilter
import tornadofx.action
import tornadofx.chooseFile

class TrustStoreButton(private val authModel: KafkaConnectConfigAuthModel) : (Button) -> Unit {

    override fun invoke(button: Button) {
        with(button){
            action {
                val filters = arrayOf(ExtensionFilter("JKS File", "*.jks"))
                val jksLocation: List<File> = chooseFile("Choose Trust Store file", filters)
                // A cancelled dialog yields no file, so the stored path stays unchanged.
                if(jksLocation.isNotEmpty()) {
                    authModel.trustStoreFilePath.value = jksLocation.first().absolutePath
                }
            }
        }
    }
}
