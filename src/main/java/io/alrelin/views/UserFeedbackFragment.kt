/*
 * A feedback dialog in which the user types a message and sends it through the support service.
 * Afterwards it shows either a thank-you note with a Close button, or an error note with a
 * copyable email link. Two boolean properties drive the whole layout. isFeedbackSent locks the
 * text area, swaps Send for Close and shows the thanks label, while isErrorMessageShown toggles
 * the error row. The fragment is also a coroutine scope bound to the JavaFX dispatcher.
 */
package io.alrelin.views

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.actionSafe
import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.Feedback
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.origin
import io.alrelin.app.Alrelin
import io.alrelin.enableCopy
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kExtensions
import io.alrelin.launchWithProgress
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Parent
import javafx.scene.paint.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.action
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.disableWhen
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hbox
import tornadofx.hiddenWhen
import tornadofx.label
import tornadofx.managedWhen
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.removeWhen
import tornadofx.separator
import tornadofx.spacer
import tornadofx.style
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.visibleWhen

class UserFeedbackFragment : TrackableFragment(Feedback, "Feedback"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val logger: Logger = LoggerFactory.getLogger(this.javaClass)

    /**
     * Reset to false on every Send click and set to true only when the send returns Left, so a
     * retry hides any earlier error.
     */
    private val isErrorMessageShown: SimpleBooleanProperty = SimpleBooleanProperty(false)

    /**
     * Starts false and is set to true only on a Right result. Nothing here sets it back, so a
     * successful send leaves the form locked for the fragment's lifetime.
     */
    private val isFeedbackSent: SimpleBooleanProperty = SimpleBooleanProperty(false)

    private val feedbackProperty: SimpleStringProperty = SimpleStringProperty()

    /**
     * Falls back to "missing origin" when the caller passes no value. It is sent to the support
     * service together with the message body.
     */
    val origin: String by param("missing origin")

    val trackOrigin: AnalyticsObject by param<Feedback>(Feedback)

    init {
        // The analytics properties come from trackOrigin, which defaults to the Feedback object
        // when the caller supplies none.
        analyticsProperties = origin(trackOrigin)
    }

    override val root: Parent = vbox {
        paddingAll = 10.0

        label(
            "We're always glad to get some feedback from you.\nWe are actively listening to you and our community to make the best out of it.\nPlease consider using our super-powered Alrelin Platform now.\n\nThank you for your support!",
            hbox {
                paddingAll = 10
                this += FontAwesomeIconView(FontAwesomeIcon.LIFE_SAVER).apply {
                    addClass(AlrelinStyles.fillGraphite)
                }
            })
        separator { paddingAll = 10 }

        form {
            addClass(AlrelinStyles.card)
            fieldset {
                field("What's on your mind?", Orientation.VERTICAL) {
                    labelContainer.alignment = Pos.TOP_LEFT
                    textarea(feedbackProperty) {
                        prefRowCount = 10
                        isWrapText = true

                        // Locks the text once it has been sent, so the shown text always matches
                        // what was delivered.
                        disableWhen(isFeedbackSent)
                    }
                }
            }

        }

        spacer { prefHeight = 10.0 }

        borderpane {
            left = hbox(5.0) {
                hbox {
                    label("Error sending your feedback. Please email us at ") {
                        style {
                            textFill = Color.RED
                        }
                    }

                    with(kExtensions) {
                        hyperlinkUrl(
                            "support@vendor.example",
                            "mailto:support@vendor.example",
                            Links.Alrelin.Support
                        ).fontSize(12)
                    }.enableCopy()

                    alignment = Pos.CENTER_LEFT
                    // Uses removeWhen rather than a hide, so the row takes no space until an error
                    // occurs.
                    removeWhen(isErrorMessageShown.not())
                }
                label("We got your feedback. Thanks!") {
                    alignment = Pos.CENTER_LEFT
                    style { textFill = Color.GREEN }
                    removeWhen(isFeedbackSent.not())
                }
            }

            right = buttonbar {
                button("Send") {
                    addClass(AlrelinStyles.emphasizeButton)
                    // Hiding alone would still reserve the button's width. The managed binding
                    // below also drops it from layout, so Close takes its place.
                    hiddenWhen(isFeedbackSent)
                    // A null or empty value counts as empty, so Send stays disabled until
                    // something is typed. Text that is only whitespace still enables it.
                    disableWhen(feedbackProperty.isEmpty)
                    managedWhen(isFeedbackSent.not())
                    prefWidth = 100.0
                    actionSafe {
                        isErrorMessageShown.set(false)
                        launchWithProgress(this) {
                            // Reads the text when the coroutine runs, not when the button was
                            // clicked.
                            val body = feedbackProperty.value
                            // Left carries an error whose message is logged, and Right means
                            // success, with its value ignored. For example, a Left leaves Send
                            // enabled, so the user can try again.
                            when (val res = Alrelin.support.send(origin, body)) {
                                is Either.Left -> {
                                    logger.warn("Error sending feedback: ${res.value.message}")
                                    isErrorMessageShown.set(true)
                                }
                                is Either.Right -> isFeedbackSent.set(true)
                            }
                        }
                    }
                }
                button("Close") {
                    addClass(AlrelinStyles.emphasizeButton)
                    // Close is both invisible and unmanaged until the send succeeds, which mirrors
                    // the Send button's bindings.
                    visibleWhen(isFeedbackSent)
                    managedWhen(isFeedbackSent)
                    action { close() }
                }
            }
        }
    }
}
