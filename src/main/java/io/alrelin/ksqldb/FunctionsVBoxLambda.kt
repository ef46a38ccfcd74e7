/*
 * Lays out the body of the functions tab: a centered search row, a fixed 10px gap, then the
 * functions list built from dialog.functions.
 */
package io.alrelin.ksqldb

import io.alrelin.fixedSpacer
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.vgrow

internal class FunctionsVBoxLambda(private val dialog: KsqlDbQueryDialog) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.vgrow = Priority.ALWAYS
        vbox.hbox(10, Pos.CENTER, HBoxSearchLambda(dialog))
        vbox.fixedSpacer(10.0)
        // functionsList is reached through KsqlDbUI's scope, so with(KsqlDbUI) is needed to call
        // it on the vbox.
        with(KsqlDbUI) { vbox.functionsList(dialog.functions) }
    }
}
