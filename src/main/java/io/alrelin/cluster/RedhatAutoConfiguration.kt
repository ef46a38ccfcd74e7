/*
 * Holds the state of a setup flow that picks a Kafka instance and a service account, then turns it
 * into a RedhatConfiguration. Choosing an instance fills the account name and description.
 * toRedhatConfiguration needs both the instance and the created account to be set first.
 */
package io.alrelin.cluster

import com.nimbusds.oauth2.sdk.AccessTokenResponse
import io.alrelin.connectors.KafkaInstance
import io.alrelin.connectors.ServiceAccount
import io.alrelin.slugify
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.onChange
import tornadofx.setValue

class RedhatAutoConfiguration() {
    val tokenResponseProperty = SimpleObjectProperty<AccessTokenResponse>()
    var tokenResponse by tokenResponseProperty

    val kafkaInstances = SimpleListProperty<KafkaInstance>()
    /**
     * The listener reads serviceAccountName and serviceAccountDescription only when it fires,
     * after construction, so declaring those fields below it works.
     */
    val selectedInstance = SimpleObjectProperty<KafkaInstance>().apply {
        // Prefill the service account fields once an instance is picked
        onChange {
            // Clearing the selection to null leaves the name and description as they were.
            it?.let {
                // Picking any instance overwrites a name the user typed with the slug of
                // "alrelin".
                serviceAccountName.value =
                    "alrelin".slugify()
                serviceAccountDescription.value = "Alrelin"
            }
        }
    }
    val serviceAccountName = SimpleStringProperty()
    val serviceAccountDescription = SimpleStringProperty()
    val createdServiceAccount = SimpleObjectProperty<ServiceAccount>()

    /**
     * Throws a NullPointerException if no instance is selected or no service account has been
     * created, because both values are read without null checks.
     */
    fun toRedhatConfiguration(): RedhatConfiguration {
        val configuration = RedhatConfiguration()
        configuration.bootstrapServers = selectedInstance.value.bootstrapServerHost
        configuration.clientId = createdServiceAccount.value.clientId
        configuration.clientSecret = createdServiceAccount.value.clientSecret
        return configuration
    }

}
