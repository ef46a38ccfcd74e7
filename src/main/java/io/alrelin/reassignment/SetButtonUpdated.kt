/*
 * Sets the button's label to "Updated !" right away, without suspending.
 */
package io.alrelin.reassignment

import javafx.scene.control.Button

suspend fun setButtonUpdated(button: Button) {
    button.text = "Updated !"
}
