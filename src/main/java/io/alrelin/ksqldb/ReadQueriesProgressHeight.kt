/*
 * Limits a progress indicator's maximum height to 20 pixels.
 */
package io.alrelin.ksqldb

import javafx.scene.control.ProgressIndicator

object ReadQueriesProgressHeight: (ProgressIndicator) -> Unit {
    override fun invoke(p1: ProgressIndicator) {
        p1.maxHeight = 20.0
    }
}
