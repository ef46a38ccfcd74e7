/*
 * Takes the password entered in the dialog and runs the export in a coroutine launched on the
 * view.
 */
package io.alrelin.views.welcome

import kotlinx.coroutines.launch
import java.io.File

class ExportPasswordCallback(private val view: WelcomeScreenView, private val files: List<File>) : (String) -> Unit {
    override fun invoke(psw: String) {
        view.launch {
            ExportClustersCoroutine(files, psw, view).export()
        }
    }
}
