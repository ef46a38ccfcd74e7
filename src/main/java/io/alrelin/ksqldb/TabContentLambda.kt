/*
 * Fills the query tab with a vertical box spaced 5px, whose contents VBoxContentLambda builds.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import tornadofx.vbox

internal class TabContentLambda(
    private val dialog: KsqlDbQueryDialog
): (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.vbox(
            5.0,
            op = VBoxContentLambda(
                dialog
            )
        )
    }
}
