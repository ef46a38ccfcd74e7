/*
 * Configures the can-write column with the centered style class and a fixed 100 pixel width. Its
 * cells come from kExtensions.ktreetabletemplate wrapping CanWriteCellUpdate.
 */
package io.alrelin.acls

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TreeTableColumn

import tornadofx.addClass
import tornadofx.fixedWidth

object CanWriteColumnSetup: (TreeTableColumn<UserPerTopic, Boolean>) -> Unit {
    override fun invoke(t: TreeTableColumn<UserPerTopic, Boolean>) {
        t.addClass(AlrelinStyles.centerAlignedColumn)
        t.fixedWidth(100)
        t.cellFactory = kExtensions.ktreetabletemplate(CanWriteCellUpdate)
    }
}
