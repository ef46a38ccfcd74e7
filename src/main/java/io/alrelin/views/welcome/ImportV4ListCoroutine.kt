/*
 * Parses password-protected cluster configs against the certificate base path, converts each
 * parsed config from its Scala form, and passes the outcome to importClusterConfiguration.
 */
package io.alrelin.views.welcome

import io.alrelin.app.Alrelin
import io.alrelin.models.fromScala

internal suspend fun WelcomeScreenView.importV4ListCoroutine(configs: String, password: String) {
    val either = ImportClusterService.fromString(
        Alrelin.certificateBasePath,
        configs,
        password
    ).map { it.map { config -> config.fromScala() } }
    importClusterConfiguration(either)
}
