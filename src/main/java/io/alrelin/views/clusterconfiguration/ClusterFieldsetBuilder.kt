/*
 * Builds the cluster connection form inside a TornadoFX Fieldset, adding rows top to bottom in the
 * order shown: connection hints, an integration or Github row, name, bootstrap servers, an
 * optional Zookeeper row with a connection test, additional properties, color and connection
 * buttons. The class is itself a (Fieldset) -> Unit, so it can be passed wherever a fieldset
 * builder lambda is expected. The inputs built here bind to properties of the shared
 * ClusterConfigurationModel, and the view is handed to the nested builders and used to run the
 * Zookeeper test.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.config.Github
import io.alrelin.common.scala.features.ZookeeperAccess
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAware
import io.alrelin.fail
import io.alrelin.launched
import io.alrelin.launchWithProgressCancelable
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.safeAlert
import io.alrelin.security.CertificateConfig
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.image.Image
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javax.naming.AuthenticationException
import org.apache.kafka.common.errors.AuthorizationException
import tornadofx.Fieldset
import tornadofx.ValidationTrigger
import tornadofx.and
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.field
import tornadofx.isNotBlank
import tornadofx.or
import tornadofx.separator
import tornadofx.hgrow
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.textarea
import tornadofx.textfield
import tornadofx.tooltip
import tornadofx.validator
import tornadofx.vbox

/**
 * isNewCluster decides between the integration picker and the Github remote row, and also adds an
 * integration hint to the properties prompt.
 */
internal class ClusterFieldsetBuilder(
    private val isNewCluster: Boolean,
    private val cluster: ClusterConfigurationModel,
    private val featureController: FeatureController,
    private val view: ClusterConfigurationView,
    private val confluent: Image,
    private val pluginsResourcesKotlin: PluginsResourcesKotlin,
    private val certificateConfig: CertificateConfig
) : (Fieldset) -> Unit {
    override fun invoke(it: Fieldset) {
        with(it) {
            vbox(5.0, op = ClusterConnectionHints)

            separator(op = SeparatorPadding)

            // New clusters get the import picker. Existing clusters get a read-only remote row
            // only when their stored integration is Github; otherwise no row is added here.
            if (isNewCluster) {
                field("Integration", op = ImportFeaturesField(featureController, view, cluster, confluent))
            } else {
                // A missing integration or configuration gives null here, which fails the Github
                // check below, so no row is added.
                val integ = cluster.integration.value?.configuration
                if (integ is Github) {
                    field("Github Remote", op = GithubUriField(integ))
                }
            }


            field("Cluster Name *", op = ClusterNameInputField(cluster, view))

            field("Bootstrap Servers *", op = BootstrapServersField(cluster))

            // The Zookeeper field is built only through featureAware, whose wrapping boxes take the
            // spare width.
            featureAware(ZookeeperAccess.getInstance(), featureController = featureController, hboxOp = HgrowHBox) {
                field("Zookeeper") {
                    // Lets the field take spare width, together with the HgrowHBox wrappers from
                    // featureAware.
                    hgrow = Priority.ALWAYS

                    with(label) {
                        graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                        contentDisplay = ContentDisplay.RIGHT

                        tooltip("ZK allows Alrelin to provide you more features and monitoring (such as partition reassignment)")
                    }

                    // Bound to cluster.zookeeperUrl and checked only when focus leaves the field,
                    // not on every keystroke.
                    textfield(cluster.zookeeperUrl, op = ZookeeperUrlFieldStyle)
                        .validator(ValidationTrigger.OnBlur, validator = ZookeeperUrlValidator)

                    button("Test ZK", FontAwesomeIconView(FontAwesomeIcon.PLUG)) {
                        paddingAll = 5

                        // stays enabled while a test runs so that it can be cancelled
                        enableWhen(
                            cluster.zookeeperUrl.isNotBlank().and(cluster.valid(cluster.zookeeperUrl))
                                .or(launched())
                        )

                        // Runs on the FX thread when the button is clicked. The test itself is
                        // started through the view so that progress and cancel are shown on this
                        // button.
                        action {
                            // Reads the URL string once, so the test and every alert below use the
                            // value from the moment of the click, even if the field is edited
                            // during the test.
                            with(cluster.zookeeperUrl.value) {

                                // The test reports success itself. Errors thrown by the block
                                // reach the handler after fail, where `it` is the error and `this`
                                // is still the URL.
                                view.launchWithProgressCancelable(
                                        this@button,
                                        "Cancel Test",
                                        block = { testZookeeperConnectionAndReport(this@with, this@button, view) }
                                ) fail {
                                    // Records the failure with its message, or an empty string
                                    // when the error has no message, before any alert is shown.
                                    this@button.track(
                                        Cluster.Configuration.Connection.Zookeeper.failed(),
                                        mapOf("err" to (it.message ?: ""))
                                    )
                                    // Authentication errors show their cause's message.
                                    // Authorization errors mean the connection and login worked.
                                    // Any other error gets a generic message.
                                    when (it) {
                                        is AuthenticationException -> {
                                            safeAlert(
                                                """Authentication Exception
                                            Could connect to $this, but got
                                            an authentication exception ${it.cause?.message.orEmpty()}
                          """.trimMargin())
                                        }
                                        is AuthorizationException -> {
                                            safeAlert(
                                                """Could connect to $this and was successfully authenticated,
                                            |but you may have some authorization restrictions.
                          """.trimMargin())
                                        }
                                        else -> {
                                            safeAlert("Couldn't connect to $this.")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            field("Additional Properties") {
                textarea(cluster.additionalProperties) {
                    addClass(AlrelinStyles.fixedWidth)

                    // Six rows is only the preferred height. vgrow lets the area stretch when the
                    // form has spare room.
                    prefRowCount = 6
                    vgrow = Priority.ALWAYS

                    (inputContainer as HBox).alignment = Pos.CENTER_LEFT

                    // Editing is blocked while the model reports itself as empty.
                    enableWhen(cluster.empty.not())

                    // Lines in the prompt are split with carriage returns. For example, a new
                    // cluster shows the integration hint, then a blank line, then the three sample
                    // keys.
                    promptText = (
                            if (isNewCluster) "# If you are using Aiven or Confluent Cloud: use the integration button above\r\r" else "") +
                            "sasl.jaas.config=...\rssl.endpoint.identification.algorithm=...\rssl.truststore.location=..."
                }.apply {
                    // The syntax check comes from ClusterConfigurationView's companion object and
                    // runs on the area's text.
                    validator {
                        with(ClusterConfigurationView) { checkPropertiesSyntax(it) }
                    }
                }
            }

            field("Color", op = ColorField(cluster, view))

            // forceLabelIndent keeps the empty label column, so the buttons line up with the
            // inputs above.
            field(forceLabelIndent = true, op = ConnectionButtons(cluster, view, pluginsResourcesKotlin, certificateConfig))
        }
    }
}
