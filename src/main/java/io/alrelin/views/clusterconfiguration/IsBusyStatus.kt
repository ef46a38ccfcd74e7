/*
 * True only for DOWNLOADING or EXTRACTING. It is false for null and for every other status.
 */
package io.alrelin.views.clusterconfiguration

internal object IsBusyStatus : (JumpstartClusterConfigurationView.InstallStatus?) -> Boolean {
    override fun invoke(it: JumpstartClusterConfigurationView.InstallStatus?) =
        it == JumpstartClusterConfigurationView.InstallStatus.DOWNLOADING ||
                it == JumpstartClusterConfigurationView.InstallStatus.EXTRACTING
}
