/*
 * Base for models with a name that carry an observable, replaceable TopicMetrics, initially all
 * zeros.
 */
package io.alrelin.models.metrics

import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

abstract class WithTopicMetrics {
    abstract val name: String
    val metricsProperty = SimpleObjectProperty(TopicMetrics())
    var metrics by metricsProperty
}
