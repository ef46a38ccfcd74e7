/*
 * Run button callback that selects the Data tab first and then launches RunQueryAction, with the
 * progress tied to the clicked button.
 */
package io.alrelin.ksqldb

import io.alrelin.launchWithProgress
import javafx.scene.control.Button
import tornadofx.select

class RunButtonHandler(
    private val dialog: KsqlDbQueryDialog
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        dialog.dataTab.select()
        dialog.launchWithProgress(button, block = RunQueryAction(dialog))
    }
}
