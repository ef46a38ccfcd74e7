/*
 * Holds the observable state for a multi-step wizard that adds a Kafka cluster reached through
 * Redhat, and builds its screen. State covered: the current step, progress flags, a loading
 * message, ACL requests and the automatic configuration model. The root is a padded box whose
 * border pane is filled by RedhatIntegrationFragmentRootBorderPane, which reads this state back
 * through the fragment. An access token feeds findKafkaInstances, which fills
 * redhatAutoConfig.kafkaInstances. kafkaInstanceSelector shows that list and writes the user's
 * choice back to the same model. Coroutines run on the JavaFX dispatcher, so suspend code here can
 * write UI properties directly.
 */
package io.alrelin.cluster

import arrow.core.Either
import com.nimbusds.oauth2.sdk.AccessTokenResponse
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.auth.http.OIDCClient
import io.alrelin.connectors.ACLRequestUi
import io.alrelin.connectors.KafkaInstance
import io.alrelin.connectors.Redhat
import io.alrelin.kjavafx.SearchableComboBox
import io.alrelin.kjavafx.SearchableComboBoxOptions
import io.alrelin.onChangeSelfCleaning
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.action
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.borderpane
import tornadofx.cellFormat
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.progressindicator
import tornadofx.useMaxWidth
import tornadofx.vbox

/**
 * Returns the Left value, or null when this is a Right.
 */
internal fun <T> Either<T, Any>.leftOrNull(): T? =
    when (this) {
      is Either.Left -> this.value
      is Either.Right -> null
    }

/**
 * Delegating CoroutineScope to a JavaFx-dispatched scope means coroutines launched from the
 * fragment resume on the JavaFX application thread.
 */
class RedhatIntegrationFragment : TrackableFragment(Cluster.Configuration.Redhat, "Add a Redhat Openshift Apache Kafka cluster"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    /**
     * Supplied by whoever opens the fragment through its params, and receives the finished
     * configuration.
     */
    val callback: (RedhatConfiguration) -> Unit by param()

    internal val redhatConfig = RedhatConfigurationModel()
    internal val currentWizardStep = SimpleObjectProperty(RedhatIntegrationStep.MODE_SELECTION)

    internal val alrelinAcls = SimpleListProperty<ACLRequestUi>()

    internal val redhatLoginInProgress = SimpleBooleanProperty(false)
    internal val serviceAccountCreationInProgress = SimpleBooleanProperty(false)
    internal val aclsCreationInProgress = SimpleBooleanProperty(false)
    internal val loadingMessage = SimpleStringProperty()

    internal val redhatAutoConfig = RedhatAutoConfiguration()
    /**
     * The lambda passes every error reported by the OIDC client to the analytics tracker.
     */
    internal val oidcClient = OIDCClient(Redhat.oidcConfiguration) {
        Alrelin.tracker.error(it)
    }

    override val root: VBox = vbox {
        paddingAll = 10

        borderpane(op = RedhatIntegrationFragmentRootBorderPane(this@RedhatIntegrationFragment))
    }

    /**
     * Sets the loading flag and message, asks Redhat for the instances visible to the access
     * token, and replaces the instance list on success. A Left result is rethrown as is.
     */
    internal suspend fun findKafkaInstances(it: AccessTokenResponse) {
        redhatLoginInProgress.value = true
        loadingMessage.value = "Retrieving Openshift streams instances..."
        when (val instances = Redhat.listKafkaInstances(it.tokens.accessToken.value)) {
            is Either.Left -> throw instances.value
            is Either.Right -> {
                redhatAutoConfig.kafkaInstances.value = instances.value.asObservable()
            }
        }
        redhatLoginInProgress.value = false
        loadingMessage.value = null
    }

    internal fun kafkaInstanceSelector(): SearchableComboBox<KafkaInstance> {
        val options = SearchableComboBoxOptions(
            promptText = "Select an Openshift Stream Kafka instance"
        )

        // The combo box shares the model's list, so a later findKafkaInstances call changes its
        // items without rebuilding it.
        return SearchableComboBox<KafkaInstance>(options).apply {
            items = redhatAutoConfig.kafkaInstances

            useMaxWidth = true
            prefWidth = 999.0
            paddingAll = 0

            // Restores an earlier choice when the selector is rebuilt, for example after moving
            // back to this step.
            redhatAutoConfig.selectedInstance.value?.let {
                selectionModel.select(it)
            }

            // Each row shows name, status, cloud, region and owner; any instance whose status is
            // not exactly "ready" is disabled and cannot be picked.
            cellFormat {
                text = "${it.name} (${it.status}) | ${it.cloudProvider} - ${it.region} | ${it.owner}"
                isDisable = it.status != "ready"
            }

            // Copies every selection change into redhatAutoConfig.selectedInstance, which is where
            // the selection is kept for later steps.
            selectionModel.selectedItemProperty().onChangeSelfCleaning(this@RedhatIntegrationFragment) {
                redhatAutoConfig.selectedInstance.value = it
            }
        }
    }

    /**
     * Builds a centered spinner above a label bound to message, rendered according to isLoading.
     */
    internal fun progressWithMessage(
        isLoading: ObservableValue<Boolean>,
        message: ObservableValue<String>
    ) = vbox(alignment = Pos.CENTER) {
        renderWhen(isLoading)

        progressindicator {
            maxHeight = 20.0
        }

        label(message)
    }
}
