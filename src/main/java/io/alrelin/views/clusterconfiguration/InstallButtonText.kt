/*
 * Maps install status to the install button label: "Extracting..." while extracting, "Cancel"
 * while downloading, and "Download" for every other status, including null.
 */
package io.alrelin.views.clusterconfiguration

internal object InstallButtonText: (JumpstartClusterConfigurationView.InstallStatus?) -> String? {
    override fun invoke(p1: JumpstartClusterConfigurationView.InstallStatus?) =
        when (p1) {
            JumpstartClusterConfigurationView.InstallStatus.EXTRACTING -> {
                "Extracting..."
            }

            JumpstartClusterConfigurationView.InstallStatus.DOWNLOADING -> {
                "Cancel"
            }

            else -> {
                "Download"
            }
        }
}
