/*
 * Holds an activity's start time and description, plus observable elapsed-time and error
 * properties that JavaFX views can bind to.
 */
package io.alrelin.developers

import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

data class Activity(val start: Long, val desc: String) {
    /**
     * Starts at -1 until an elapsed time is assigned.
     */
    val elapsedProperty: SimpleLongProperty = SimpleLongProperty(-1L)
    var elapsedMillis:Long by elapsedProperty

    val errorProperty: SimpleStringProperty = SimpleStringProperty()
    var error:String? by errorProperty
}
