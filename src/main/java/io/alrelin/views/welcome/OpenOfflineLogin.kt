/*
 * Opens a new offline login dialog as a modal and ignores the clicked button.
 */
package io.alrelin.views.welcome

import io.alrelin.auth.OfflineLoginDialog
import javafx.scene.control.Button

object OpenOfflineLogin : (@JvmSuppressWildcards Button) -> Unit {
    override fun invoke(it: Button) {
        OfflineLoginDialog().openModal()
    }

}
