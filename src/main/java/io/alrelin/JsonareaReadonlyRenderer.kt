/*
 * Renders a possibly null JSON string into the held text area, turning null into an empty string
 * first.
 */
package io.alrelin

import org.fxmisc.richtext.StyleClassedTextArea

private class JsonareaReadonlyRenderer(
    private val textArea: StyleClassedTextArea,
) : (String?) -> Unit {
    override fun invoke(nullable: String?) {
        this.textArea.jsonareaReadonlyRenderJson(
            nullable.orEmpty(),
        )
    }
}
