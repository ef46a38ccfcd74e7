package io.alrelin.cluster

import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils
import java.net.URI
import kotlinx.coroutines.launch
import tornadofx.FX

// redhat login action
class RedhatLoginAction(val fragment: RedhatIntegrationFragment) : () -> Unit {

    override fun invoke() {
        // show the loading state while the browser login runs
        fragment.redhatLoginInProgress.value = true
        fragment.loadingMessage.value = "Redhat Login..."
        // The login page opens in the system browser; the callback below runs once a token comes
        // back.
        SystemUtils.openURI(
            URI.create(
                fragment.oidcClient.loginUrl {
                    // The token is stored before the instance lookup so later steps can read it
                    // from the config.
                    fragment.redhatAutoConfig.tokenResponseProperty.value = it
                    // Launched on the fragment scope so the lookup is tied to the fragment's
                    // lifetime.
                    fragment.launch {
                        // login completed: bring the application window back to the front
                        val window = FX.getPrimaryStage()
                        // The primary stage can be null, so focus is only requested when a window
                        // exists.
                        window?.requestFocus()
                        // list the Kafka instances available with the obtained token
                        fragment.findKafkaInstances(it)
                    }
                }
            ),
            Links.Redhat
        )
    }
}
