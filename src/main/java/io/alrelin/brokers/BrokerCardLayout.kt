/*
 * Fills a BorderPane's center with a left-aligned vertical stack for one broker: a header carrying
 * the broker id, a fixed spacer, three text rows built from the broker view, and a final row
 * showing its urp value.
 */
package io.alrelin.brokers

import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.label
import tornadofx.spacer
import tornadofx.style
import tornadofx.textflow
import tornadofx.vbox
import tornadofx.vgrow

class BrokerCardLayout(val brokerView: BrokerView) : (BorderPane) -> Unit {
    override fun invoke(card: BorderPane) {

        card.center = card.vbox {
            alignment = Pos.CENTER_LEFT

            label("BROKER ${brokerView.broker.id}", op = BrokerViewCardHeaderStyle)

            // empty space
            spacer().style(op = BrokerViewMinHeightStyle)

            textflow(BrokerViewHostnameRow(brokerView))
            textflow(BrokerViewPartitionsRow(brokerView))
            textflow(BrokerViewReplicasRow(brokerView))

            // under replicated partitions info
            textflow {
                // Setting vgrow to ALWAYS lets this last row take any leftover height, so the rows
                // above stay packed at the top.
                vgrow = Priority.ALWAYS


                label("Under Replicated Partitions: ").style(op = BrokerViewUrpStyle)
                label(brokerView.urp)
            }
        }

    }
}
