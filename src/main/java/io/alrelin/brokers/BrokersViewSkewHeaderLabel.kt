/*
 * Sets up the skew header label so its graphic sits to the right of the text, with a tooltip
 * explaining the average.
 */
package io.alrelin.brokers

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import tornadofx.tooltip

val BrokersViewSkewHeaderLabel: (Label) -> Unit = { label ->
    label.contentDisplay = ContentDisplay.RIGHT
    label.tooltip("Partitions Skew: above or below the average (#partitions / #nodes)")
}
