/*
 * Builds a row with a "Generate random data" checkbox bound to genEnabled and an icon button that
 * fetches a sample payload. The button is enabled only while previewEnabled is true. Clicking it
 * runs the work through producePopup's launchWithProgress, asks optionsProvider for generator
 * options and passes them to producePopup's dataGeneratorPreviewer. A failed preview shows an
 * alert, while a successful one goes to onPreview and then clears genEnabled.
 */
package io.alrelin.views.clients

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.generation.GeneratorOptions
import io.alrelin.generation.japi.PreviewPayloadResponse
import io.alrelin.interop.JApiToKotlin
import io.alrelin.launchWithProgress
import io.alrelin.onClick
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.button
import tornadofx.checkbox
import tornadofx.enableWhen
import tornadofx.tooltip
import tornadofx.useMaxHeight

/** "Generate random data" checkbox plus a button that previews a generated payload. */
internal class RandomBlockRow(
    private val genEnabled: SimpleBooleanProperty,
    private val previewEnabled: ObservableValue<Boolean>,
    private val producePopup: ProducePopup,
    private val optionsProvider: () -> GeneratorOptions<*>?,
    private val onPreview: (PreviewPayloadResponse) -> Unit,
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            alignment = Pos.CENTER_LEFT
            checkbox("Generate random data", genEnabled)
            button("", FontAwesomeIconView(FontAwesomeIcon.MAGIC)) {
                addClass(AlrelinStyles.borderless)
                useMaxHeight = true
                tooltip("Generate an example payload")
                enableWhen(previewEnabled)
                onClick {
                    producePopup.launchWithProgress(this) {
                        // If optionsProvider yields null, the block returns early: nothing is
                        // previewed, no alert is shown and genEnabled is left unchanged.
                        val options = optionsProvider() ?: return@launchWithProgress
                        when (val eit = JApiToKotlin.toCoroutineEither(producePopup.dataGeneratorPreviewer.peek(options))) {
                            is Either.Left -> producePopup.safeAlert("Failed to preview data. ${eit.value}")
                            is Either.Right -> {
                                onPreview(eit.value)
                                // This runs only after onPreview has received the payload, so the
                                // checkbox is unticked only on a successful preview; on the Left
                                // branch it keeps the user's setting.
                                genEnabled.value = false
                            }
                        }
                    }
                }
            }
        }
    }
}
