/*
 * Sets a charset list cell's text to a readable label for the selected charset.
 */
package io.alrelin.views.clients

import javafx.scene.control.ListCell

object CharsetCellFormat : (ListCell<Charsets>, Charsets?) -> Unit {
    override fun invoke(cell: ListCell<Charsets>, charset: Charsets?) = with(cell) {
        text = when (charset) {
            Charsets.ASCII -> "ASCII-US"
            Charsets.ALPHA_NUM -> "Alphanumeric"
            Charsets.UNICODE -> "Unicode"
            else -> "ASCII-US"
        }
    }
}
