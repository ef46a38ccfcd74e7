/*
 * Builds reusable throughput read-outs that bind labels to observable byte and message rates, so
 * the text refreshes whenever a source value changes. throughputH lays the three rates out in one
 * left-aligned row. throughput stacks an inbound label over an outbound label through kDividedV,
 * folding the message rate into the inbound text only when one is supplied.
 */
package io.alrelin.metrics.components

import io.alrelin.decimal1Formatter
import io.alrelin.format
import io.alrelin.humanReadableByteCount
import io.alrelin.kjavafx.kComponents.kvbox
import io.alrelin.kjavafx.kExtensions.fontSize
import javafx.beans.value.ObservableValue
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.layout.FlowPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.flowpane
import tornadofx.label
import tornadofx.vgrow
import tornadofx.stringBinding
import tornadofx.tooltip

fun EventTarget.kDividedV(up : Node, down: Node, op: VBox.() -> Unit = {}) : VBox {
    val box = kvbox(up, down)
    // op runs after both nodes are in the box, so the caller can restyle or extend the finished
    // stack.
    box.op()
    return box
}

fun EventTarget.throughputH(bytesIn : ObservableValue<Double>, bytesOut : ObservableValue<Double>, messagesIn : ObservableValue<Double>, op: FlowPane.() -> Unit = {}) : FlowPane {
    val flowpane = flowpane {
        alignment = Pos.CENTER_LEFT
        vgrow = Priority.ALWAYS

        label().apply {
            // The rate is truncated before formatting, so 1536.9 becomes 1536; a null value makes
            // the non-null assertion throw.
            textProperty().bind(bytesIn.stringBinding { it!!.toLong().humanReadableByteCount() + "/s in"})
        }

        label(", ")

        label().apply {
            textProperty().bind(bytesOut.stringBinding { it!!.toLong().humanReadableByteCount() + "/s out"})
        }

        label(", ")

        label().apply {
            // Reads messagesIn directly and substitutes 0 when its value is null.
            textProperty().bind(messagesIn.stringBinding { (messagesIn.value ?: 0).format(decimal1Formatter) + " msg/s in"})
        }

        op()
    }
    return flowpane;
}

fun EventTarget.throughput(bytesIn : ObservableValue<Double>, bytesOut : ObservableValue<Double>, messagesIn : ObservableValue<Double>? = null, op: VBox.() -> Unit = {}) : VBox {
    // With no message source, the inbound label shows bytes only.
    val inLabel = if (messagesIn == null) {
        label().apply {
            textProperty().bind(bytesIn.stringBinding { it!!.toLong().humanReadableByteCount() + "/s"})
            fontSize(12)
            tooltip("Bytes in")
        }
    } else {
        label().apply {
            // Passing messagesIn as a dependency makes the text recompute when either rate
            // changes, not just the byte rate.
            textProperty().bind(bytesIn.stringBinding(messagesIn) { it!!.toLong().humanReadableByteCount() + "/s (" + (messagesIn.value ?: 0).format(decimal1Formatter) + " msg/s)"})
            fontSize(12)
            tooltip("Bytes and records in")
        }
    }

    val outLabel = label().apply {
        textProperty().bind(bytesOut.stringBinding { it!!.toLong().humanReadableByteCount() + "/s"})
        fontSize(12)
        tooltip("Bytes out")
    }
    return kDividedV(inLabel, outLabel, op)
}
