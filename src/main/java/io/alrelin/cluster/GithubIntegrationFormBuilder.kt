/*
 * Fills the GitHub import form with URL, encryption key and security fields, plus a token row, and
 * puts a cancellable button bar at the bottom of the given BorderPane. The import button is
 * enabled only while the view model is valid. Its action asks the view's external config service
 * to refresh the cluster definition on the IO dispatcher and gets back a Kotlin Either. On
 * success, the first definition is merged into the edited cluster, which is then reloaded, tagged
 * with the returned integration and validated. On failure, an alert is shown.
 */
package io.alrelin.cluster

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.Links
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.config.ConfigError
import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.asKotlin
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.models.ClusterIntegrationJson
import io.alrelin.safeAlert
import io.alrelin.safeWarning
import io.alrelin.utils.SystemUtils
import java.net.URI
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tornadofx.Form
import tornadofx.action
import tornadofx.button
import tornadofx.field
import tornadofx.fieldset
import tornadofx.textfield
import tornadofx.vgrow
import tornadofx.visibleWhen

class GithubIntegrationFormBuilder(private val borderPane: BorderPane, private val view: GithubIntegrationView) : (Form) -> Unit {

    override fun invoke(form: Form) {
        with(form) {
                fieldset {
                    vgrow = Priority.ALWAYS
                    field("URL", op = GithubUrlField(view))
                    field("Encryption key", op = GithubPasswordField(view))
                    field("Security", op = GithubAuthField(view))
                    field("Token") {
                        // The row is shown only while view.model.hasAuthToken holds, so the token
                        // input and the GENERATE button appear only for token-based security.
                        visibleWhen(view.model.hasAuthToken)
                        textfield(view.model.token) {
                            promptText = "token"
                        }
                        button("GENERATE") {
                            action {
                                // Opens GitHub's new-token page with the description and the repo
                                // scope already filled in through the query string.
                                SystemUtils.openURI(URI.create("https://github.com/settings/tokens/new?description=Alrelin%20Desktop&scopes=repo"), Links.Github)
                            }
                        }
                    }
                }
        }
        borderPane.bottom = with(kComponents) {
            view.kbuttonbarCancellable(Cluster.Configuration.Github, view,
                KUnion.Raw("IMPORT CLUSTER"), KUnion.fa(FontAwesomeIcon.PLUS_CIRCLE), enabledWhen = view.model.valid) {
                    // orNull gives null when the github field holds no value, and that null is
                    // still passed to refreshClusterDefinition.
                    val integration = view.model.github.value.orNull()
                    // Only the refresh and its conversion to an Either run on Dispatchers.IO; the
                    // match below runs after switching back to the caller's context.
                    when (val either = withContext(Dispatchers.IO) {
                        val refresh = view.externalConfigService.refreshClusterDefinition(integration)
                        JApiToKotlin.toCoroutineEither(refresh)
                    }) {
                        is Either.Right -> {
                            val (integWithSha, clusterDef) = either.value.get().asKotlin()
                            if (clusterDef.length() > 1) {
                                safeWarning("warning", "This configuration contains more than one cluster. Only the first one will be imported. Use the 'Import All from Github' button from the main clusters list to import them all.") { }
                            }
                            // With an empty definition list, headOption leaves the cluster
                            // untouched, but the import is still tracked and true is still
                            // returned.
                            clusterDef.headOption().map {
                                view.cluster.item.apply {
                                    merge(it)
                                }
                                // The merge writes into the backing item, so rollbackAll reloads
                                // the view model's properties from it and the form shows the
                                // imported values.
                                view.cluster.rollbackAll()
                                view.cluster.integration.value = ClusterIntegrationJson(integWithSha)
                                view.cluster.validate()
                            }
                            Alrelin.tracker.action(Cluster.Configuration.Github.imported(), view.analyticsProperties)
                            // The lambda's Boolean result, true here and false on error, is handed
                            // back to kbuttonbarCancellable.
                            true
                        }
                        is Either.Left -> {
                            safeAlert("Error while importing configuration, ${ConfigError.showError(either.value)}")
                            false
                        }
                    }
                }
        }
        }
}
