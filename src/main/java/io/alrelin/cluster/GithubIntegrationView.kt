/*
 * Builds a dialog for importing cluster configuration from a GitHub file: a padded, 800-wide
 * border pane with explanatory text above a form. The form builder gets both the pane and this
 * view, so it can reach the model and the shared-client configuration service. The nested model
 * turns the entered URL, token flag, token and password into either an error message or a Github
 * descriptor, and recomputes it whenever any of these inputs change.
 */
package io.alrelin.cluster

import arrow.core.Either
import arrow.core.ensure
import io.alrelin.app.Alrelin
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.origin
import io.alrelin.common.scala.config.Github
import io.alrelin.common.scala.config.japi.ExternalConfigurationServiceJapi
import io.alrelin.interop.none
import io.alrelin.interop.some
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.nonNullObjectBinding
import java.net.URI
import javafx.beans.binding.Binding
import javafx.beans.property.BooleanProperty
import javafx.beans.property.StringProperty
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import scala.Option
import tornadofx.ViewModel
import tornadofx.borderpane
import tornadofx.form
import tornadofx.paddingAll
import tornadofx.textflow

class GithubIntegrationView: TrackableFragment(Cluster.Configuration.Github, "Import From GitHub Repository"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    override val root: BorderPane
    internal val model = GithubModel()

    val cluster: ClusterConfigurationModel by param()

    internal val externalConfigService = ExternalConfigurationServiceJapi(Alrelin.sharedHttpClient)

    init {
        analyticsProperties = origin(Cluster.Configuration)
        root = borderpane {
            paddingAll = 10

            prefWidth = 800.0

            top = textflow(op = GithubRootTextFlow)
            center = form(op = GithubIntegrationFormBuilder(this, this@GithubIntegrationView))
        }
    }

    class GithubModel : ViewModel() {
        val url = bind(propertyProducer = GithubModelUrlDefault)
        val token = bind(propertyProducer = GithubModelTokenDefault)
        val hasAuthToken = bind(propertyProducer = GithubModelHasAuthTokenDefault)
        /**
         * Autocommit lets typed passwords reach the property read by the github binding without an
         * explicit commit.
         */
        val password = bind(autocommit = true, propertyProducer = GithubModelPasswordDefault)

        // Parses a GitHub file URL of the form https://github.com/<owner>/<repo>/blob/<ref>/<path>
        val github: Binding<Either<String, Github>> = url.nonNullObjectBinding(token, hasAuthToken, password) {
            // Each step passes on the first error unchanged. Example: path
            // "/acme/tool/blob/main/conf/app.yaml" loses its leading slash, then split with limit
            // 5 gives acme, tool, blob, main, conf/app.yaml, so nested file paths stay whole.
            Either.catch { URI(it!!) }
                .mapLeft { "Invalid url: ${it.message}" }
                .ensure({ "Invalid url: host should be github.com" }) { it.host == "github.com" }
                .map { it.rawPath.drop(1).split('/', limit = 5) }
                .ensure({ "Invalid url: not a reference to a file" }) { it.size == 5 && it[2] == "blob" }
                .map { parts ->
                    val (owner, repo, _, reference, filePath) = parts

                    // An empty password is passed on as none rather than an empty string.
                    val pwd = password.value
                    val optPassword: Option<String> = if (pwd.isEmpty()) none() else some(pwd)

                    // The token is included only while hasAuthToken is true; the reference is
                    // always present.
                    Github(owner, repo, filePath, some(reference),
                        Option.`when`(hasAuthToken.value) { token.value }, none(), optPassword)
                }
        }
    }
}
