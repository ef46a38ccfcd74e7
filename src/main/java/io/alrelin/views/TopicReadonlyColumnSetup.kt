/*
 * Left-aligns the topic column, sets a 200-pixel minimum, and lets it take the table width that
 * the other columns leave.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.remainingWidth

object TopicReadonlyColumnSetup : Function1<TableColumn<ResetCommittedOffset, String>, Unit> {
    override fun invoke(column: TableColumn<ResetCommittedOffset, String>) {
        column.addClass(AlrelinStyles.leftAlignedColumn);
        column.minWidth(200)
        // remainingWidth is a TornadoFX smart-resize hint, so it only applies when the table uses
        // that resize policy.
        column.remainingWidth()
    }
}
