/*
 * A two-step dialog for logging in without a network connection: first the user enters an email
 * and generates a code to send out, then pastes back the token they received and logs in. The
 * `currentWizardStep` property drives the window title and both `dynamicContent` blocks, so
 * changing it rebuilds the center form and the bottom button bar together. Every text field is
 * bound to the config object held by `Alrelin.auth`. The calls `generateOfflineCode` and
 * `offlineLogin` take no arguments here, so whatever the fields hold at click time is what the
 * auth object sees.
 */
package io.alrelin.auth

import io.alrelin.analytics.tracking.TrackableView
import io.alrelin.analytics.tracking.User
import io.alrelin.app.Alrelin
import io.alrelin.auth.WizardOfflineLoginStep.GENERATE_TOKEN
import io.alrelin.auth.WizardOfflineLoginStep.INPUT_TOKEN
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents.kFeedbackButton
import io.alrelin.kjavafx.kComponents.kbutton
import io.alrelin.kjavafx.kComponents.kbuttonMain
import io.alrelin.kjavafx.kComponents.kspacerH
import io.alrelin.kjavafx.kComponents.ksteps
import io.alrelin.kjavafx.kComponents.separatorV
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import io.jsonwebtoken.ExpiredJwtException
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.input.Clipboard
import javafx.scene.input.DataFormat
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.action
import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.dynamicContent
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.paddingTop
import tornadofx.plusAssign
import tornadofx.stringBinding
import tornadofx.textarea
import tornadofx.textfield
import tornadofx.vbox

class OfflineLoginDialog() : TrackableView(tracking = User.OfflineLogin, title = "Offline login"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)
    private val baseTitle = "Offline login"
    /**
     * The wizard starts on the code-generation step. The only transition in this class is the NEXT
     * button setting it to `INPUT_TOKEN`.
     */
    val currentWizardStep = SimpleObjectProperty(WizardOfflineLoginStep.GENERATE_TOKEN)
    /**
     * This is the same object as `Alrelin.auth.offlineConfig`, so the bound fields below write
     * straight into the shared config rather than into a copy kept by the dialog.
     */
    val offlineConfig = Alrelin.auth.offlineConfig

    init {
        // The title follows the step, for example `INPUT_TOKEN` gives "Offline login (Step 2 /
        // 2)". A null step falls to the plain base title.
        titleProperty.bind(currentWizardStep.stringBinding {
            when (it) {
                GENERATE_TOKEN -> "$baseTitle (Step 1 / 2)"
                INPUT_TOKEN -> "$baseTitle (Step 2 / 2)"
                else -> baseTitle
            }
        })
        currentWizardStep.value = GENERATE_TOKEN
    }

    override val root = BorderPane().apply {

        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 700.0
        prefHeight = 450.0

        center = vbox {

            // The children are rebuilt from scratch on every step change. A null step is handled
            // like the first step, so the dialog always shows one of the two forms.
            dynamicContent(currentWizardStep) { step ->

                if (step == null || step == GENERATE_TOKEN) {

                    form {

                        label("To connect your Alrelin offline:") { paddingBottom = 5 }
                        this += ksteps(
                            "Generate a Code below and send it to your Alrelin Manager",
                            "Your manager will generate a token from your code and send it back to you",
                            "Enter this token in the next step"
                        )
                        this += separatorV()

                        fieldset {

                            field("Enter your email address :") {
                                inputContainer
                                // This field is bound to `offlineConfig.email`, so typing updates
                                // the shared config and also re-evaluates the enable binding of
                                // the Generate button.
                                textfield(offlineConfig.email) {
                                    promptText = "email@company.com"
                                }
                                this += kbuttonMain(label = KUnion.text("Generate code"), enabledWhen = offlineConfig.email.isNotEmpty().and(offlineConfig.email.booleanBinding { it.looksLikeEmail() }) ) {
                                    generateOfflineCode()
                                }
                            }

                            field("Generated Code :") {

                                // This read-only view shows whatever `desktopCode` holds. Its
                                // emptiness also gates the Copy and NEXT buttons.
                                textarea(offlineConfig.desktopCode) {
                                    promptText = "Enter your email above and generate this code"
                                    isEditable = false
                                    isWrapText = true
                                }
                            }

                            field(forceLabelIndent = true) {
                                // Clearing both values and saving the config disables Copy and
                                // NEXT, since both depend on `desktopCode` being non-empty.
                                this += kbutton(label = KUnion.text("CLEAR")) {
                                    offlineConfig.email.value = ""
                                    offlineConfig.desktopCode.value = ""
                                    Alrelin.auth.saveOfflineConfig()
                                }
                                this += kspacerH()
                                this += kbuttonMain(label = KUnion.text("Copy to Clipboard"), enabledWhen = offlineConfig.desktopCode.isNotEmpty()) {
                                    // The copy outcome replaces the button's own label. That text
                                    // stays until the step content is rebuilt.
                                    val result = SystemUtils.copyToClipboardOnJavaFXThread(offlineConfig.desktopCode.value)
                                    text =
                                        if (result) "COPIED! Send it to your Alrelin manager to get a token"
                                        else "Failed to copy"
                                }
                            }

                        }

                    }

                } else if (step == WizardOfflineLoginStep.INPUT_TOKEN) {

                    form {

                        this += ksteps(
                            "Enter the token your Alrelin Manager sent you back",
                            "Click Login!"
                        )
                        this += separatorV()

                        fieldset {

                            field(forceLabelIndent = true) {
                                this += kbutton(label = KUnion.text("CLEAR")) {
                                    // Clears only the token, and saves the config so the cleared
                                    // value is stored.
                                    offlineConfig.portalCode.value = ""
                                    Alrelin.auth.saveOfflineConfig()
                                }
                                this += kspacerH()
                                this += kbuttonMain(label = KUnion.text("Paste from Clipboard")) {
                                    val clipboard = Clipboard.getSystemClipboard()
                                    // When the clipboard holds no plain text, the click does
                                    // nothing and the current token is left untouched.
                                    if (clipboard.hasContent(DataFormat.PLAIN_TEXT)) {
                                        val content = clipboard.getContent(DataFormat.PLAIN_TEXT)
                                        offlineConfig.portalCode.value = content.toString()
                                    }
                                }
                            }

                            field("Alrelin token: ") {
                                textarea(offlineConfig.portalCode) {
                                    isWrapText = true
                                }
                            }

                        }
                    }


                }

            }
        }

        bottom = hbox {
            dynamicContent(currentWizardStep) { step ->

                if (step == null || step == GENERATE_TOKEN) {

                    hbox(5.0) {
                        paddingTop = 10
                        hgrow = Priority.ALWAYS

                        // The feedback button is tagged with the same tracking origin as the
                        // dialog on both steps.
                        this += kFeedbackButton(trackOrigin = User.OfflineLogin, component = this@OfflineLoginDialog)
                        this += kspacerH()
                        button("CANCEL") { action { this@OfflineLoginDialog.close() } }
                        // NEXT is enabled only once a code exists. Setting the step rebuilds both
                        // the center and the bottom bar through their `dynamicContent` bindings.
                        this += kbuttonMain(label = KUnion.text("NEXT"), enabledWhen = offlineConfig.desktopCode.isNotEmpty()) {
                            currentWizardStep.value = INPUT_TOKEN
                        }
                    }

                } else if (step == INPUT_TOKEN) {

                    hbox(5.0) {
                        paddingTop = 10
                        hgrow = Priority.ALWAYS

                        this += kFeedbackButton(trackOrigin = User.OfflineLogin, component = this@OfflineLoginDialog)
                        this += kspacerH()
                          button("CANCEL") { action { this@OfflineLoginDialog.close() } }
                        // LOGIN stays disabled until a token has been entered, by typing or
                        // pasting.
                        this += kbuttonMain(label = KUnion.text("LOGIN"), enabledWhen = offlineConfig.portalCode.isNotEmpty()) {
                            // On success (`map`) the dialog closes. On failure (`mapLeft`) it
                            // stays open so the user can replace the token.
                            Alrelin.auth.offlineLogin().map {
                                this@OfflineLoginDialog.close()
                            }.mapLeft { ex ->
                                if (ex is ExpiredJwtException) {
                                    this@OfflineLoginDialog.safeAlert(
                                        "This token is expired. Please ask your Alrelin Manager to generate a new token.",
                                        ex
                                    )
                                } else {
                                    this@OfflineLoginDialog.safeAlert("The token seems invalid. Please ask your Alrelin Manager to generate a new token.")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun generateOfflineCode(){
        // Only failure is handled here: the user sees an alert and the error is sent to the
        // tracker. On success nothing is done in this method, and the generated code appears only
        // through the `desktopCode` binding.
        Alrelin.auth.generateOfflineCode().mapLeft { ex->
            this.safeAlert("Could not generate your offline code", ex)
            Alrelin.tracker.error(ex)
        }
    }

    private fun String?.looksLikeEmail() : Boolean{
        return !isNullOrBlank() && ".*@.*\\..*".toRegex().containsMatchIn(this)
    }
}
