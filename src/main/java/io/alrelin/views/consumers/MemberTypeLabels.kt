/*
 * Fills a TextFlow with a bold "Member type: " title, then labels the row's member as dynamic or
 * static depending on its groupInstanceId.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.simpleLabel
import javafx.scene.control.TableCell
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.rowItem
import tornadofx.style

// Container of the label that specify the Member type : Static or dynamic
internal class MemberTypeLabels(private val cell: TableCell<MemberDescription, String>): (TextFlow) -> Unit {

    override fun invoke(textflow: TextFlow) {
        textflow.prefWidth = -1.0 // USE_COMPUTED_SIZE
        textflow.minWidth = Double.NEGATIVE_INFINITY
        textflow.label("Member type: ").style(op = MemberTypeLabelStyle)
        // A null groupInstanceId marks a dynamic member, and its text gets no copy callback. A
        // value such as "i-1" renders as "Member type: static - Instance ID: i-1", and only the ID
        // label is copy-enabled.
        if (cell.rowItem.groupInstanceId == null) {
            textflow.simpleLabel("dynamic")
        } else {
            textflow.simpleLabel("static - ")
            textflow.label("Instance ID: ").style(op = InstanceIdLabelStyle)
            textflow.simpleLabel(cell.rowItem.groupInstanceId, InstanceIdCopy)
        }
    }
}
