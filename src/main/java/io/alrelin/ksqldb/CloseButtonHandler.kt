/*
 * Button callback that closes the dialog and ignores which button was clicked.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Button

class CloseButtonHandler(
    private val dialog: KsqlDbQueryDialog
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        dialog.close()
    }
}
