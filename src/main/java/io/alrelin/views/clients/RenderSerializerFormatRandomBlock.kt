package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.event.EventTarget
import tornadofx.hbox

/**
 * The random-generation row of a data format: the "Generate random data" checkbox bound to
 * genEnabled, and a preview button (enabled while previewEnabled holds) that draws one value from
 * the options and hands it to op.
 */
internal fun <A> renderSerializerFormatRandomBlock(
    target: EventTarget,
    popup: ProducePopup,
    genEnabled: SimpleBooleanProperty,
    previewEnabled: ObservableValue<Boolean>,
    opt: () -> GeneratorOptions<A>?,
    op: (A) -> Unit
) {
    // Spacing of 5 between the row's controls.
    target.hbox(5) {
        // The cast is unchecked, so a payload that is not an A fails only where op uses it.
        @Suppress("UNCHECKED_CAST")
        RandomBlockRow(genEnabled, previewEnabled, popup, opt) { response -> op(response.payload as A) }(this)
    }
}

/** The same row for formats whose preview is always available. */
internal fun <A> renderSerializerFormatRandomBlock(
    target: EventTarget,
    popup: ProducePopup,
    genEnabled: SimpleBooleanProperty,
    opt: () -> GeneratorOptions<A>?,
    op: (A) -> Unit
) {
    // A constant true property stands in for previewEnabled for formats with no preview condition.
    renderSerializerFormatRandomBlock(target, popup, genEnabled, SimpleBooleanProperty(true), opt, op)
}
