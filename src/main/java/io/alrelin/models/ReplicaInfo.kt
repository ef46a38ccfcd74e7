/*
 * Holds a replica's size, offset lag and future flag as observable JavaFX properties, each
 * mirrored by a Kotlin var that delegates to it.
 */
package io.alrelin.models

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleLongProperty
import tornadofx.getValue
import tornadofx.setValue

class ReplicaInfo(size: Long, offsetLag: Long, isFuture: Boolean) {
    val isFutureProperty = SimpleBooleanProperty(isFuture)
    var isFuture by isFutureProperty
    val offsetLagProperty = SimpleLongProperty(offsetLag)
    var offsetLag by offsetLagProperty
    val sizeProperty = SimpleLongProperty(size)
    var size by sizeProperty
}
