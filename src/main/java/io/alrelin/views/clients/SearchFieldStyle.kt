/*
 * Styling initialiser that gives the search text field the shared borderless style class.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TextField
import tornadofx.addClass

object SearchFieldStyle : (TextField) -> Unit {
    override fun invoke(searchfield: TextField) {
        searchfield.addClass(AlrelinStyles.borderless)
    }
}
