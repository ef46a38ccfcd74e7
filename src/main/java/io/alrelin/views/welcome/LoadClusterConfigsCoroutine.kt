package io.alrelin.views.welcome

import io.alrelin.app.Alrelin
import io.alrelin.models.fromScala
import io.alrelin.views.popups.PasswordDialog

/**
 * Attempts to import the provided `configs` String into the application.
 *
 * If the content requires a password, the user will be prompted to enter one. See [PasswordDialog] for details.
 *
 * @param configs The String containing cluster configurations to be imported
 */
internal suspend fun WelcomeScreenView.loadClusterConfigsCoroutine(configs: String) {
    when {
        // Password-protected content only opens the dialog here; importV4List runs after the user
        // enters a password.
        ImportClusterService.requirePassword(configs) ->
            PasswordDialog { psw -> importV4List(configs, psw) }.openModal()

        else -> {
            // Plain content is parsed without a password; each Scala config is converted, and any
            // failure stays in the Either.
            val either = ImportClusterService.fromString(
                Alrelin.certificateBasePath,
                configs
            ).map { it.map { config -> config.fromScala() } }
            importClusterConfiguration(either)
        }
    }
}
