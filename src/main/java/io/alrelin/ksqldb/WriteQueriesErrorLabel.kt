/*
 * Marks a label as a load error with warning-glyph styling and a tooltip saying that loading from
 * the server failed.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label

import tornadofx.addClass
import tornadofx.tooltip

object WriteQueriesErrorLabel: (Label) -> Unit {
    override fun invoke(p1: Label) {
        p1.addClass(AlrelinStyles.warningGlyph)
        p1.tooltip("Error loading data from server")
    }
}
