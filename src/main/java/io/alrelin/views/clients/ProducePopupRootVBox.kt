/*
 * Builds the produce popup's content: a list of produced records above a centred row of start,
 * stop and manual-produce buttons, all driven by state and jobs held on the popup. The start and
 * stop behaviour live in their configurer classes. The manual button launches one coroutine that
 * runs a producer pass with the selected template and then clears the stream job through the
 * popup.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.defaultProgressIndicator
import io.alrelin.launchWithProgress
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.*

class ProducePopupRootVBox(private val popup: ProducePopup): (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            vgrow = Priority.ALWAYS
            useMaxWidth = true
            // Items come straight from popup.producedRecords, and cell setup is handed to the
            // configurer.
            listview(popup.producedRecords, op = ProducePopupListViewConfigurer(popup))
            hbox(spacing = 5) {
                paddingAll = 5
                hgrow = Priority.ALWAYS
                alignment = Pos.CENTER
                // The label text follows isStarting, mapped through ProducePopupStartLabel, so it
                // changes while a start is pending.
                button(popup.isStarting.stringBinding(op = ProducePopupStartLabel), FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE), ProducePopupStartButtonConfigurer(popup))
                button("STOP PRODUCING", FontAwesomeIconView(FontAwesomeIcon.STOP), ProducePopupStopButtonConfigurer(popup))

                button("PRODUCE TO TOPIC") {
                    addClass(AlrelinStyles.emphasizeButton)
                    // Clickable only while the selected template's topic passes the manual-topic
                    // feature check.
                    enableWhen(
                        popup.selectedTemplate.topic.booleanBinding(op = ProducePopupManualTopicFeatureCheck(popup))
                    )
                    // Shown only when the template mode maps to manual, so auto mode leaves just
                    // start and stop.
                    renderWhen(
                        popup.selectedTemplate.mode.booleanBinding(op = ProducePopupIsManualMode)
                    )
                    useMaxWidth = true
                    hgrow = Priority.ALWAYS
                    action {
                        // Clicks are ignored while a send is running or an earlier stream job is
                        // still active, so this button never starts a second concurrent job.
                        if (!popup.isSending.value) {
                            if (popup.producerStreamJob?.isActive != true) {
                                popup.producerStreamJob?.cancel()
                                val progress = defaultProgressIndicator()
                                // The white styling keeps the spinner readable on the emphasized
                                // button, which launchWithProgress receives together with it.
                                progress.addClass(AlrelinStyles.whiteProgress)
                                popup.producerStreamJob = popup.launchWithProgress(this, progress) {
                                    // The template is read when the coroutine runs, not at click
                                    // time.
                                    val selectedTemplate = popup.selectedTemplate.item
                                    popup.startProducer(this, selectedTemplate)
                                    // Runs only after startProducer returns, clearing the job that
                                    // was stored above.
                                    popup.stopProducerStreamJob()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
