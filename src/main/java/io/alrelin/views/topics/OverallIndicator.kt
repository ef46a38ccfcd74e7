/*
 * Yields no graphic once a total is known, and a 20-by-20 progress indicator while the value is
 * null.
 */
package io.alrelin.views.topics

import javafx.scene.control.ProgressIndicator

object OverallIndicator : (Long?) -> ProgressIndicator? {
    override fun invoke(it: Long?): ProgressIndicator? {
        return if(it != null) null else ProgressIndicator().apply {
            prefHeight = 20.0
            prefWidth = 20.0
        }
    }
}
