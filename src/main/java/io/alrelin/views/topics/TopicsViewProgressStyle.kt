/*
 * Limits the loading spinner shown in count cells to 20 units tall.
 */
package io.alrelin.views.topics

import javafx.scene.control.ProgressIndicator

internal object TopicsViewProgressStyle : (ProgressIndicator) -> Unit {

    override fun invoke(progressIndicator: ProgressIndicator) {
        progressIndicator.maxHeight = 20.0
    }
}
