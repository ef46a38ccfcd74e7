/*
 * Builder callback that lets any Labeled have its text copied through enableCopy.
 */
package io.alrelin.ksqldb

import io.alrelin.enableCopy
import javafx.scene.control.Labeled

internal object LabelCopyInit : (Labeled) -> Unit {
    override operator fun invoke(labeled: Labeled) {
        labeled.enableCopy()
    }
}
