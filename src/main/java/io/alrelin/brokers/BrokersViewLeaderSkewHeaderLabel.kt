/*
 * Sets up the leader skew header label so its graphic sits to the right of the text, with a
 * tooltip explaining the average.
 */
package io.alrelin.brokers

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import tornadofx.tooltip

val BrokersViewLeaderSkewHeaderLabel: (Label) -> Unit = { label ->
    label.contentDisplay = ContentDisplay.RIGHT
    label.tooltip("Leaders Skew: above or below the average (#leaderPartitions / #nodes)")
}
