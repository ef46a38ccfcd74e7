/*
 * Builds the Schema Registry tab of the cluster configuration form as a TabPane extension, binding
 * every control to the cluster's schemaRegistryModel. The URL and additional-properties inputs are
 * checked with the shared syntax validators from ClusterConfigurationView. A toggle group writes
 * authSelectedType, which in turn rebuilds the credential fields shown below it. The connectivity
 * button snapshots the uncommitted model values and runs SchemaRegistryController.test inside a
 * cancelable progress coroutine launched from the view, then reports the outcome through an
 * information or alert dialog and analytics tracking.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAwareTab
import io.alrelin.fail
import io.alrelin.launchWithProgressCancelable
import io.alrelin.launched
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthJsonType
import io.alrelin.styles.AlrelinStyles
import io.alrelin.toggleradiobutton
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView.Companion.checkHttpSyntax
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView.Companion.checkPropertiesSyntax
import javafx.scene.control.TabPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.geometry.Pos
import kotlinx.coroutines.runInterruptible
import tornadofx.addClass
import tornadofx.action
import tornadofx.buttonbar
import tornadofx.button
import tornadofx.dynamicContent
import tornadofx.enableWhen
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hgrow
import tornadofx.passwordfield
import tornadofx.selectedValueProperty
import tornadofx.textarea
import tornadofx.textfield
import tornadofx.togglegroup
import tornadofx.validator
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenSelected
import tornadofx.or

object SchemaRegistry {
    fun TabPane.schemaRegistryConfigTab(
        cluster: ClusterConfigurationModel,
        view: ClusterConfigurationView,
        featureController: FeatureController
    ) {
        featureAwareTab("Schema Registry", Schemaregistry.getInstance(), featureController) {
            whenSelected { track(Cluster.Configuration, "schema-registry") }
            // The negation of the model's valid flag is passed, so the header warning follows
            // invalid schema registry input whichever tab is showing.
            headerWarningWhen(cluster.schemaRegistryModel.valid.not())

            form {
                fieldset {
                    vgrow = Priority.ALWAYS

                    field("URL") {
                        textfield(cluster.schemaRegistryModel.url) {
                            promptText = "eg: http://localhost:8081"
                            // Editing is disabled while cluster.empty is true.
                            enableWhen(cluster.empty.not())
                        }.validator {
                            // The validator reruns checkHttpSyntax on each new value of the field.
                            checkHttpSyntax(it)
                        }
                    }
                    fieldset("") {
                        // Shared by the Security label and the dynamically built User Info and
                        // Token labels so their inputs line up.
                        val labelWidth = 160.0
                        field("Security") {
                            labelContainer.prefWidth = labelWidth
                            togglegroup {
                                toggleradiobutton("None", value = SchemaRegistryAuthJsonType.NONE) { }
                                toggleradiobutton(
                                    "Basic Auth",
                                    value = SchemaRegistryAuthJsonType.BASIC_USERINFO
                                ) { }
                                toggleradiobutton(
                                    "Bearer Token",
                                    value = SchemaRegistryAuthJsonType.BEARER_STATIC
                                ) { }
                                // The binding works both ways: clicking a radio button writes its
                                // enum value into authSelectedType, and a value already in the
                                // model preselects the matching button.
                                selectedValueProperty<SchemaRegistryAuthJsonType>().bindBidirectional(cluster.schemaRegistryModel.authSelectedType)
                            }
                        }
                        vbox {
                            // The vbox children are rebuilt each time authSelectedType changes, so
                            // only the inputs for the current type exist. For example, switching
                            // from Basic Auth to Bearer Token removes the username and password
                            // inputs and adds the token input, while the typed values remain in
                            // the model properties.
                            dynamicContent(cluster.schemaRegistryModel.authSelectedType) { selectedAuthType ->
                                when(selectedAuthType) {
                                    SchemaRegistryAuthJsonType.BASIC_USERINFO ->
                                        field("User Info") {
                                            labelContainer.prefWidth = labelWidth
                                            textfield(cluster.schemaRegistryModel.username) {
                                                hgrow = Priority.ALWAYS
                                                promptText = "username"
                                            }
                                            passwordfield(cluster.schemaRegistryModel.password) {
                                                hgrow = Priority.ALWAYS
                                                promptText = "password"
                                            }
                                        }
                                    SchemaRegistryAuthJsonType.BEARER_STATIC ->
                                        field("Token") {
                                            labelContainer.prefWidth = labelWidth
                                            passwordfield(cluster.schemaRegistryModel.token) {
                                                hgrow = Priority.ALWAYS
                                                promptText = "token"
                                            }
                                        }
                                    else -> Pane() // do nothing
                                }
                            }
                        }
                    }
                    fieldset("Additional Properties") {
                        field {
                            labelContainer.alignment = Pos.TOP_LEFT
                            (inputContainer as HBox).alignment = Pos.CENTER

                            textarea(cluster.schemaRegistryModel.additionalProperties) {
                                promptText = "foo=bar"
                                prefRowCount = 4
                                vgrow = Priority.ALWAYS
                                addClass(AlrelinStyles.fixedWidth)
                                enableWhen(cluster.empty.not())
                            }.validator {
                                checkPropertiesSyntax(it)
                            }
                        }
                    }

                    buttonbar {
                        button("Test Schema Registry Connectivity", graphic = FontAwesomeIconView(FontAwesomeIcon.PLUG)) {
                            // Either the model being testable or launched() holding keeps the
                            // button enabled.
                            enableWhen { cluster.schemaRegistryModel.testable or launched() }

                            action {
                                // The snapshot is taken before launching, so the test uses the
                                // values currently typed even if not committed, and edits made
                                // during the test do not change it.
                                val config = cluster.schemaRegistryModel.uncommitted()
                                view.launchWithProgressCancelable(this, "Cancel Test") {
                                    // runInterruptible runs the blocking test so that cancelling
                                    // the coroutine interrupts it. A thrown exception skips the
                                    // success tracking and message and is handled by the fail
                                    // block instead.
                                    runInterruptible { SchemaRegistryController.test(config) }
                                    track(Cluster.Configuration.Connection.SchemaRegistry.connected())
                                    view.safeInformation("Connection to ${config.url} OK!")
                                }.fail { t ->
                                    track(
                                        Cluster.Configuration.Connection.SchemaRegistry.failed(),
                                        mapOf("err" to (t.message ?: ""))
                                    )
                                    // The alert receives the throwable itself along with the fixed
                                    // headline.
                                    safeAlert("Couldn't connect to the Schema Registry", t)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
