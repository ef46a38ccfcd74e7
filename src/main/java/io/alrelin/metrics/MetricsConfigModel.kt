/*
 * Edits a MetricsConfigJson through TornadoFX view-model properties, with nested JMX and Jolokia
 * view models tied to the matching properties using the given component. Commit and rollback reach
 * both sub-models first, then this model.
 */
package io.alrelin.metrics

import io.alrelin.bindAsSubModelSelfCleaning
import io.alrelin.metrics.jmx.JmxConfigJson
import io.alrelin.metrics.jmx.JmxConfigModel
import io.alrelin.metrics.jolokia.JolokiaConfigJson
import io.alrelin.metrics.jolokia.JolokiaConfigModel
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent

class MetricsConfigModel(lifecycleObject: UIComponent) : ItemViewModel<MetricsConfigJson>() {
    val enabled: SimpleBooleanProperty = bind(MetricsConfigJson::enabledProperty)
    val jmx: SimpleObjectProperty<JmxConfigJson> = bind(MetricsConfigJson::jmxProperty)
    val jolokia: SimpleObjectProperty<JolokiaConfigJson> = bind(MetricsConfigJson::jolokiaProperty)
    val selectedMethod: SimpleObjectProperty<MetricsConnector> = bind(MetricsConfigJson::selectedMethodProperty)

    val jmxModel = JmxConfigModel()
    val jolokiaModel = JolokiaConfigModel()

    init {
        jmxModel.bindAsSubModelSelfCleaning(lifecycleObject, jmx)
        jolokiaModel.bindAsSubModelSelfCleaning(lifecycleObject, jolokia)
    }

    /**
     * The && chain short-circuits, so if the JMX commit returns false, the Jolokia and outer
     * commits do not run. The outer model commits only after both sub-models succeed.
     */
    fun commitAll() = jmxModel.commit() && jolokiaModel.commit() && commit()
    fun rollbackAll() {
        jmxModel.rollback()
        jolokiaModel.rollback()
        rollback()
    }
}
