/*
 * Holds five consumer statistics as JavaFX observable properties, each paired with a delegated
 * Kotlin var, so that bindings and plain code share one value, and reset clears them all at once.
 */
package io.alrelin.client

import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleIntegerProperty
import tornadofx.getValue
import tornadofx.setValue

class ConsumerMetrics {
    val recordConsumedRateProperty = SimpleIntegerProperty()
    var recordConsumedRate by recordConsumedRateProperty

    val fetchSizeAvgProperty = SimpleDoubleProperty()
    var fetchSizeAvg by fetchSizeAvgProperty

    val fetchLatencyAvgProperty = SimpleDoubleProperty()
    var fetchLatencyAvg by fetchLatencyAvgProperty

    val fetchTotalProperty = SimpleIntegerProperty()
    var fetchTotal by fetchTotalProperty

    val fetchRateProperty = SimpleDoubleProperty()
    var fetchRate by fetchRateProperty

    /**
     * JavaFX numeric properties store zero when given null, so bound views show 0 afterwards.
     */
    fun reset() {
        recordConsumedRateProperty.value = null
        fetchSizeAvgProperty.value = null
        fetchLatencyAvgProperty.value = null
        fetchTotalProperty.value = null
        fetchRateProperty.value = null
    }
}
