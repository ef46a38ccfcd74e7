/*
 * Fills a tab with a text area bound to dialog.query, the text that RunQueryAction reads.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import tornadofx.textarea

class KsqlScriptTabBuilder(
    private val dialog: KsqlDbQueryDialog
) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.textarea(dialog.query)
    }
}
