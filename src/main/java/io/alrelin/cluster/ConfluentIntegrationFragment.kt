/*
 * Runs a three-page wizard that collects a Kafka client configuration and hands it to a
 * caller-supplied callback. A single step property drives both the central content and the bottom
 * button bar, and each is rebuilt whenever the step changes. The configuration text lives in one
 * string property, so it is shared by the textarea, the clipboard button, the placeholder link and
 * the CREATE button. NEXT and PREVIOUS move one page at a time. CREATE checks the text for
 * leftover key or secret placeholders. If the text passes, it invokes the callback, records an
 * analytics event and closes the window; otherwise it only shows an alert.
 */
package io.alrelin.cluster

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.safeAlert
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.input.Clipboard
import javafx.scene.input.DataFormat
import javafx.scene.layout.Priority
import tornadofx.Form
import tornadofx.action
import tornadofx.borderpane
import tornadofx.button
import tornadofx.dynamicContent
import tornadofx.enableWhen
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.hyperlink
import tornadofx.imageview
import tornadofx.label
import tornadofx.paddingTop
import tornadofx.plusAssign
import tornadofx.style
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Wizard that guides the user through adding a Confluent Cloud cluster from its client configuration.
 */
class ConfluentIntegrationFragment : TrackableFragment(
    reference = Cluster.Configuration.Confluent,
    title = "Add a Confluent Cloud Kafka cluster"
) {

    /**
     * Starts as null and is then written by the textarea, the paste button or the placeholder
     * link. CREATE reads it only on the last page. Because it outlives the rebuilt page content,
     * text typed on the PASTE page survives a PREVIOUS and NEXT round trip.
     */
    private val confluentConfig = SimpleStringProperty()

    val callback: (String) -> Unit by param() // Receives the pasted configuration when the user clicks CREATE.

    /**
     * Single source of truth for the wizard position. Only the NEXT and PREVIOUS actions below
     * change it, and both dynamicContent blocks observe it. For example, NEXT on the first page
     * sets CREATE_CONF, which swaps the centre to the API-key instructions and the bar to CANCEL,
     * PREVIOUS and NEXT in a single change.
     */
    private val currentWizardStep = SimpleObjectProperty(ConfluentIntegrationStep.CLIENT_CONFIG_PAGE)

    /**
     * Fixed 1000 by 600 layout. The centre holds the step instructions and the bottom holds the
     * navigation buttons.
     */
    override val root: Form = form {
        borderpane {
            prefWidth = 1000.0
            prefHeight = 600.0
            center = vbox {
                // dynamicContent clears this vbox and runs the block again each time the step
                // value changes, so every page's controls are created fresh on each visit.
                dynamicContent(currentWizardStep) {
                    when (it) {
                        // Null is handled together with the first page, so an unset step value
                        // still shows a valid page instead of an empty centre.
                        ConfluentIntegrationStep.CLIENT_CONFIG_PAGE, null -> {
                            vbox(10.0) {
                                alignment = Pos.TOP_LEFT
                                hgrow = Priority.ALWAYS
                                vgrow = Priority.ALWAYS
                                // Numbered marker 1 begins a 1 to 7 sequence that continues across
                                // all three pages.
                                hyperlinkUrl(
                                    label = "Go to the Clients menu on your Confluent Cluster dashboard",
                                    url = "https://confluent.cloud/environments/",
                                    analytics = Links.ConfluentCloud,
                                    graphic = kComponents.circleWithDigit(1)
                                )
                                label(
                                    text = "Click on the new client button and select the 'Java' configuration",
                                    graphic = kComponents.circleWithDigit(2)
                                )
                                // Only the height is fixed; with the ratio preserved, the width
                                // follows the image's own proportions, so the screenshot fits
                                // under the labels in the 600-pixel-high pane.
                                imageview("/confluent_step1.png") {
                                    fitHeight = 420.0
                                    isPreserveRatio = true
                                }
                            }
                        }
                        ConfluentIntegrationStep.CREATE_CONF -> {
                            vbox(10.0) {
                                alignment = Pos.TOP_LEFT
                                hgrow = Priority.ALWAYS
                                vgrow = Priority.ALWAYS
                                label(
                                    text = "Create the Kafka Cluster API key",
                                    graphic = kComponents.circleWithDigit(3)
                                )
                                label(
                                    text = "To use the schema registry, click on 'Create Schema Registry API key'",
                                    graphic = kComponents.circleWithDigit(4)
                                )
                                label(
                                    text = "Click on 'Copy' on the top right corner of the textarea",
                                    graphic = kComponents.circleWithDigit(5)
                                )
                                imageview("/confluent_step2.png") {
                                    fitHeight = 420.0
                                    isPreserveRatio = true
                                }
                            }
                        }
                        // Final page, and the only one where the configuration can be entered or
                        // edited.
                        ConfluentIntegrationStep.PASTE -> {
                            vbox(10.0) {
                                alignment = Pos.TOP_LEFT
                                hgrow = Priority.ALWAYS
                                vgrow = Priority.ALWAYS
                                label(
                                    text = "Paste it below. If you didn't configure the Schema Registry, remove the lines containing placeholders (basic.auth.user.info and schema.registry.url)",
                                    graphic = kComponents.circleWithDigit(6)
                                )
                                // Has no digit marker, so it reads as a note attached to step 6
                                // rather than a separate step.
                                label("If you unchecked 'show API Keys' before copying, replace the api key and secret placeholders ( ex: {{ X_API_KEY }} ) manually.")
                                label(
                                    text = "Click on CREATE. Alrelin will dispatch the configuration provided by Confluent Cloud at the right place ! ",
                                    graphic = kComponents.circleWithDigit(7)
                                )
                                fieldset(labelPosition = Orientation.VERTICAL) {
                                    field("Configuration") {
                                        // The tornadofx textarea overload that takes a property
                                        // binds it both ways, so typing updates confluentConfig
                                        // and programmatic writes appear in the box.
                                        textarea(confluentConfig) {
                                            promptText = "Paste the Confluent Cloud configuration here"
                                            isWrapText = true
                                        }
                                        // Reads the system clipboard at click time rather than
                                        // watching it.
                                        plusAssign(kComponents.kbuttonMain(KUnion.text("Paste from Clipboard")) {
                                            val clipboard = Clipboard.getSystemClipboard()
                                            // Clipboard content without plain text is ignored. The
                                            // field stays as it was and no event is tracked.
                                            if (clipboard.hasContent(DataFormat.PLAIN_TEXT)) {
                                                val content = clipboard.getContent(DataFormat.PLAIN_TEXT)
                                                // Replaces the whole text rather than appending to
                                                // it, so pasting twice leaves only the latest
                                                // clipboard text.
                                                confluentConfig.value = content.toString()
                                                // Tracked only after a successful paste, through the
                                                // clicked button.
                                                it.track(Cluster.Configuration.Confluent.pasted())
                                            }
                                        })
                                    }
                                }
                                hbox(spacing = 5.0) {
                                    alignment = Pos.BASELINE_LEFT
                                    label("Can't access your Confluent Cloud account?")
                                    // Gives users without account access a template to edit. Its
                                    // API key and secret placeholders use the {{ NAME }} form that
                                    // the CREATE check rejects, so those must be replaced before
                                    // CREATE goes through.
                                    hyperlink("Initiate with placeholders") {
                                        style {
                                            isVisited = false
                                            isUnderline = false
                                        }
                                        action {
                                            confluentConfig.value =
                                                """# Required connection configs for Kafka producer, consumer, and admin
bootstrap.servers={{ BOOTSTRAP_SERVER }}
security.protocol=SASL_SSL
sasl.jaas.config=org.apache.kafka.common.security.plain.PlainLoginModule   required username='{{ CLUSTER_API_KEY }}'   password='{{ CLUSTER_API_SECRET }}';
sasl.mechanism=PLAIN
client.dns.lookup=use_all_dns_ips
session.timeout.ms=45000
acks=all

# Required connection configs for Confluent Cloud Schema Registry
schema.registry.url=https://{{ SR_ENDPOINT }}
basic.auth.credentials.source=USER_INFO
basic.auth.user.info={{ SR_API_KEY }}:{{ SR_API_SECRET }}""".trimIndent()
                                        }
                                    }
                                }
                                label("It can take a minute before your newly created API keys get propagated on your cluster",
                                    graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                                )
                            }
                        }
                    }
                }
            }
            // Keyed on the same step property as the centre, so the buttons always match the
            // visible page.
            bottom = hbox {
                dynamicContent(currentWizardStep) {
                    when (it) {
                        // First page, which has no PREVIOUS button. NEXT is the only way forward.
                        ConfluentIntegrationStep.CLIENT_CONFIG_PAGE, null -> {
                            hbox(5.0) {
                                this.paddingTop = 10
                                hgrow = Priority.ALWAYS
                                // Every page's bar starts with the same feedback button, built
                                // from the Confluent configuration reference and this fragment.
                                plusAssign(kComponents.kFeedbackButton(
                                    Cluster.Configuration.Confluent,
                                    this@ConfluentIntegrationFragment
                                ))
                                plusAssign(kComponents.kspacerH())
                                button("CANCEL") {
                                    action {
                                        // Closes without calling the callback, so cancelling on
                                        // any page discards the entered text.
                                        close()
                                    }
                                }
                                // Moves forward one page only; nothing is validated here.
                                plusAssign(kComponents.kbuttonMain(KUnion.text("NEXT")) {
                                    currentWizardStep.value = ConfluentIntegrationStep.CREATE_CONF
                                })
                            }
                        }
                        ConfluentIntegrationStep.CREATE_CONF -> {
                            hbox(5.0) {
                                this.paddingTop = 10
                                hgrow = Priority.ALWAYS
                                plusAssign(kComponents.kFeedbackButton(
                                    Cluster.Configuration.Confluent,
                                    this@ConfluentIntegrationFragment
                                ))
                                plusAssign(kComponents.kspacerH())
                                button("CANCEL") {
                                    action {
                                        close()
                                    }
                                }
                                // Goes back to the first page. Nothing is cleared, because the
                                // configuration property is untouched.
                                button("PREVIOUS") {
                                    action {
                                        currentWizardStep.value = ConfluentIntegrationStep.CLIENT_CONFIG_PAGE
                                    }
                                }
                                plusAssign(kComponents.kbuttonMain(KUnion.text("NEXT")) {
                                    currentWizardStep.value = ConfluentIntegrationStep.PASTE
                                })
                            }
                        }
                        ConfluentIntegrationStep.PASTE -> {
                            hbox(5.0) {
                                this.paddingTop = 10
                                hgrow = Priority.ALWAYS
                                plusAssign(kComponents.kFeedbackButton(
                                    Cluster.Configuration.Confluent,
                                    this@ConfluentIntegrationFragment
                                ))
                                plusAssign(kComponents.kspacerH())
                                button("CANCEL") {
                                    action {
                                        close()
                                    }
                                }
                                // Going back from the last page keeps the text. The textarea is
                                // rebuilt on return but is bound to the same property.
                                button("PREVIOUS") {
                                    action {
                                        currentWizardStep.value = ConfluentIntegrationStep.CREATE_CONF
                                    }
                                }
                                // The third argument is a binding that is true only while the text
                                // is non-empty. A null value counts as empty for this binding.
                                plusAssign(kComponents.kbuttonMain(
                                    KUnion.text("CREATE"),
                                    KUnion.fa(FontAwesomeIcon.PLAY_CIRCLE),
                                    confluentConfig.isNotEmpty()
                                ) { button ->
                                    run {
                                        // The check looks for a name fragment followed by '>' or
                                        // by ' }}', so placeholders in either the angle-bracket
                                        // form or the {{ X_API_KEY }} form are rejected.
                                        if (confluentConfig.value.contains("_API_SECRET>") || confluentConfig.value.contains("_API_KEY>") ||
                                            confluentConfig.value.contains("_API_SECRET }}") || confluentConfig.value.contains("_API_KEY }}")) {
                                            // Example: a pasted line containing password='{{
                                            // CLUSTER_API_SECRET }}' matches "_API_SECRET }}", so
                                            // this alert is shown, the callback is not called and
                                            // the wizard stays open for editing.
                                            safeAlert("There are still unreplaced API_SECRET or API_KEY in the " +
                                                    "properties. Replace them by their value of the key/secret pair you " +
                                                    "generated.")
                                        } else {
                                            // The callback receives the raw text exactly as
                                            // entered, without trimming or parsing. It runs before
                                            // the tracking call and the close.
                                            callback(confluentConfig.value)
                                            button.track(Cluster.Configuration.Confluent.created())
                                            // Closing only after the callback means a callback
                                            // that throws leaves the wizard open with the text
                                            // intact.
                                            close()
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
    }
}
