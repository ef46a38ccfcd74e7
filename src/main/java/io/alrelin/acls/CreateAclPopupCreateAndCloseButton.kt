/*
 * Sets up the create-and-close button: emphasized style, default button so Enter fires it, enabled
 * only while canCreate holds, and CreateAclWithoutEditAction as its action.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen

internal class CreateAclPopupCreateAndCloseButton(private val owner: CreateAclPopup) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.emphasizeButton)
        button.isDefaultButton = true
        button.enableWhen(owner.canCreate)
        button.action(CreateAclWithoutEditAction(button, owner))
    }
}
