/*
 * Groups seven JavaFX boolean flags, all starting true, one each for showing topics, partitions,
 * offsets, timestamps, keys, values and headers. Views can bind to the flags and toggle them
 * independently.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.SimpleBooleanProperty

class TabularViewConfiguration {

    val viewTopics: SimpleBooleanProperty = SimpleBooleanProperty(true)
    val viewPartitions: SimpleBooleanProperty = SimpleBooleanProperty(true)
    val viewOffsets: SimpleBooleanProperty = SimpleBooleanProperty(true)
    val viewTimestamps: SimpleBooleanProperty = SimpleBooleanProperty(true)
    val viewKeys: SimpleBooleanProperty = SimpleBooleanProperty(true)
    val viewValues: SimpleBooleanProperty = SimpleBooleanProperty(true)
    val viewHeaders: SimpleBooleanProperty = SimpleBooleanProperty(true)

}
