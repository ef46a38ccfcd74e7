/*
 * Opens a new security setup dialog as a modal when invoked.
 */
package io.alrelin.views.welcome

import io.alrelin.security.SecuritySetupDialog

object OpenSecuritySetup : () -> Unit {
    override fun invoke() {
        SecuritySetupDialog().openModal()
    }
}
