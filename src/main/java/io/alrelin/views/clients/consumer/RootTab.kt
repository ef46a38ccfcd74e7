/*
 * Fills the data tab of a consumed-record details popup with the record key above its value,
 * separated by a 10-pixel spacer. Each part appears in a JSON web area when it looks like JSON.
 * Otherwise it appears in a read-only, wrapping text area. Selecting the tab records a tracking
 * event.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.forceHeight
import io.alrelin.webjsonarea
import javafx.scene.control.Tab
import javafx.scene.layout.Priority
import tornadofx.px
import tornadofx.vgrow
import tornadofx.spacer
import tornadofx.style
import tornadofx.textarea
import tornadofx.vbox
import tornadofx.whenSelected

internal class RootTab(private val popup: ConsumedRecordDetailsPopup) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.whenSelected { tab.track(Cluster.Topics.Consume.Record, "data") }
        tab.vbox {
            vgrow = Priority.ALWAYS

            if (popup.consumedRecord.key.isJsonish)
                webjsonarea(popup.consumedRecord.keyNotNull, popup, popup.fontScaleP)
            else
                textarea(popup.consumedRecord.keyNotNull) {
                    isEditable = false
                    isWrapText = true
                    // The key area asks for a single row, while the value area below gets vgrow
                    // ALWAYS and takes the remaining height.
                    prefRowCount = 1
                    style { fontSize = 16.px }
                }

            spacer { forceHeight(10.0) }

            if (popup.consumedRecord.value.isJsonish)
                webjsonarea(popup.consumedRecord.valueNotNull, popup, popup.fontScaleP)
            else
                textarea(popup.consumedRecord.valueNotNull) {
                    isEditable = false
                    isWrapText = true
                    vgrow = Priority.ALWAYS
                    style { fontSize = 16.px }
                }
        }
    }
}
