/*
 * Builds a form for importing cluster configurations from a GitHub file URL, with an optional
 * encryption key and access token kept in a GithubModel. Validation of the URL field reads the
 * model's parsed GitHub integration, and a Left value supplies the error text shown under the URL.
 * The import button fetches the definitions through the external configuration service on the IO
 * dispatcher and tags each resulting cluster config with the integration. It then fires a
 * ClustersImport event and records an analytics action, or shows an alert if the fetch fails.
 */
package io.alrelin.cluster

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Welcome
import io.alrelin.analytics.tracking.origin
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.config.ConfigError
import io.alrelin.common.scala.config.japi.ExternalConfigurationServiceJapi
import io.alrelin.hyperlinkUrl
import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.asKotlin
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.models.ClusterIntegrationJson
import io.alrelin.models.fromScala
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import io.alrelin.toggleradiobutton
import io.alrelin.utils.SystemUtils
import io.alrelin.views.welcome.ClustersImport
import java.net.URI
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import tornadofx.action
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.button
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.get
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.passwordfield
import tornadofx.px
import tornadofx.style
import tornadofx.textfield
import tornadofx.textflow
import tornadofx.togglegroup
import tornadofx.validator
import tornadofx.vgrow
import tornadofx.viewModelBundle
import tornadofx.visibleWhen

/**
 * Delegating CoroutineScope to the JavaFx dispatcher makes coroutines started from this view run
 * on the UI thread unless they switch context.
 */
class GithubIntegrationImportAllView : TrackableFragment(Cluster.Configuration.Github, "Import From GitHub Repository"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx)  {
  private val model = GithubIntegrationView.GithubModel()
  private val externalConfigService = ExternalConfigurationServiceJapi(Alrelin.sharedHttpClient)

  init {
    // These properties are passed again with the imported-action tracking call below, so that
    // event is attributed to the Welcome origin.
    analyticsProperties = origin(Welcome)
  }

  override val root = borderpane {
    paddingAll = 10
    prefWidth = 800.0

    top = textflow {
      label("Open the cluster configuration file in ")
      hyperlink("GitHub") {
        action {
          SystemUtils.openURI(URI.create("https://github.com"), Links.Github)
        }
        fontSize(16)
      }
      label(", then copy/paste the URL below:")
      addClass(AlrelinStyles.viewTitle)
    }

    center = form {
      fieldset {
        vgrow = Priority.ALWAYS

        field("URL") {
          textfield(model.url) {
            promptText = "eg: https://github.com/myorg/myrepo/blob/master/cluster.json"
            // A blank URL yields the bundle's "required" message; otherwise the parsed integration
            // decides: a Left becomes the error text, and a Right returns null, meaning the value
            // is valid.
            validator { value ->
              (
                if (value.isNullOrBlank()) error(viewModelBundle.get("required"))
                else model.github.value.fold({ error(it) }, { null })
                )
            }
          }
        }

        field("Encryption key") {
          passwordfield(model.password) {
            vgrow = Priority.ALWAYS
            promptText = "(optional) Configuration encryption key"
            style { fontSize = 16.px }
          }
        }

        field("Security") {
          // Both radio buttons share one toggle group, so choosing None deselects Access Token
          // and, through the bidirectional binding, sets hasAuthToken to false, which hides the
          // Token field.
          togglegroup {
            toggleradiobutton("None") {
              isSelected = true
            }
            toggleradiobutton("Access Token") {
              selectedProperty().bindBidirectional(model.hasAuthToken)
            }
            hyperlinkUrl("Using a Private Repository?",
                    "https://docs.streamdesk.example/kafka-cluster-connection/import-export-configurations",
                    Links.Alrelin.Documentation)
          }
        }
        field("Token") {
          visibleWhen(model.hasAuthToken)
          textfield(model.token) {
            promptText = "token"
          }
          button("GENERATE") {
            action {
              SystemUtils.openURI(URI.create("https://github.com/settings/tokens/new?description=Streamdesk&scopes=repo"), Links.Github)
            }
          }
        }
      }

      // Fetches the cluster definitions off the UI thread and hands them over as a ClustersImport event
      bottom = with(kComponents) {
        this@GithubIntegrationImportAllView.kbuttonbarCancellable(Cluster.Configuration.Github,
                this@GithubIntegrationImportAllView, KUnion.Raw("IMPORT CLUSTER"),
                KUnion.fa(FontAwesomeIcon.PLUS_CIRCLE), model.valid) {

          // orNull turns a failed parse into null rather than throwing, and the refresh call below
          // receives whatever the model currently holds.
          val integration = model.github.value.orNull()

          // The remote refresh runs on the IO dispatcher so the network wait doesn't block the UI;
          // withContext then resumes in the caller's context with the converted Either.
          when (val result = withContext(Dispatchers.IO) { with(JApiToKotlin) { externalConfigService.refreshClusterDefinition(integration).toCoroutineEither() } }) {
            is Either.Right -> {
              // The Right value is unwrapped with get() and converted to a Kotlin pair of the
              // integration and its cluster definitions.
              val pair = result.value.get().asKotlin()
              val (integ, clusterDef) = pair
              val configs = clusterDef.asKotlin().map { definition ->
                val clusterConfig = definition.fromScala()
                // Every imported config carries the same integration, so each cluster stays linked
                // to the GitHub source it came from.
                clusterConfig.integration = ClusterIntegrationJson(integ)
                clusterConfig
              }
              fire(ClustersImport(configs))
              Alrelin.tracker.action(Cluster.Configuration.Github.imported(), this@GithubIntegrationImportAllView.analyticsProperties)
              true
            }
            is Either.Left -> {
              // ConfigError.showError renders the Left value as readable text for the alert.
              safeAlert("Error while importing configuration, ${ConfigError.showError(result.value)}")
              false
            }
          }
        }
      }
    }
  }
}
