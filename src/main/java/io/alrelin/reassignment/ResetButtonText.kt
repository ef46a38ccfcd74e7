/*
 * Waits one second, then sets the button's label back to "Update".
 */
package io.alrelin.reassignment

import javafx.scene.control.Button
import kotlinx.coroutines.delay

suspend fun resetButtonText(button: Button) {
    delay(1000)
    button.text = "Update"
}
