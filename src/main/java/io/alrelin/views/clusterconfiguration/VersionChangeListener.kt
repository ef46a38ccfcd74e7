/*
 * Ignores the new version value, even null, and only asks the view to refresh its install status.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.jumpstart.domain.KafkaVersion

internal class VersionChangeListener(private val view: JumpstartClusterConfigurationView) : (KafkaVersion?) -> Unit {
    override fun invoke(it: KafkaVersion?) {
        view.refreshKafkaInstallStatus()
    }
}
