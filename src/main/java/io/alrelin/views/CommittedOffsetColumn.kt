/*
 * Sets up a committed-offset table column: its cells are centered, it is at least 120 pixels wide,
 * and each offset is shown through format(), so a null offset leaves the cell blank.
 */
package io.alrelin.views

import io.alrelin.format
import io.alrelin.models.ResetCommittedOffset
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TableColumn

import tornadofx.addClass

internal class CommittedOffsetColumn(private val view: ConsumerGroupResetView) : (TableColumn<ResetCommittedOffset, Long>) -> Unit by fun(column: TableColumn<ResetCommittedOffset, Long>) { with(column) {
    addClass(*arrayOf(AlrelinStyles.centerAlignedColumn))
    minWidth = 120.0
    with(view) {
        cellFormat {
            text = it?.format()
        }
    }
} }
