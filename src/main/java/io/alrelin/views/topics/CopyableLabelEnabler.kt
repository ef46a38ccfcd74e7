/*
 * Function object that makes a label's text copyable through enableCopy.
 */
package io.alrelin.views.topics

import io.alrelin.enableCopy
import javafx.scene.control.Labeled

object CopyableLabelEnabler : (Labeled) -> Unit {
    override fun invoke(labeled: Labeled) {
        labeled.enableCopy()
    }
}
