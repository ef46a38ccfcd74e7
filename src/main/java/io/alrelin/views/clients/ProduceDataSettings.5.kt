package io.alrelin.views.clients

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel

/**
 * Being sealed, direct subclasses must be declared in this module and package, so a when over
 * ProduceDataSettings can list every case without an else branch.
 */
sealed class ProduceDataSettings {

    /**
     * View model for the protobuf settings: its four properties are bound to
     * the matching fields of the settings item and commit automatically.
     */
    class ProtobufDataSettingsModel : ItemViewModel<ProtobufDataSettings>() {
        private val generationEnabled: SimpleBooleanProperty = bindProperty(ProtobufDataSettings::generationEnabled)
        private val fixed: SimpleStringProperty = bindProperty(ProtobufDataSettings::fixed)
        private val key: SimpleBooleanProperty = bindProperty(ProtobufDataSettings::key)
        private val schema: SimpleStringProperty = bindProperty(ProtobufDataSettings::schema)
    }
}
