/*
 * Button callback that cancels the dialog's running job and ignores which button was clicked.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Button

class CancelButtonHandler(
    private val dialog: KsqlDbQueryDialog
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        dialog.cancelRunningJob()
    }
}
