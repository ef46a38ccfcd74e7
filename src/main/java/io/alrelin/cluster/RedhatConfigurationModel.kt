/*
 * Wraps a RedhatConfiguration in bound view-model properties for its connection and authentication
 * settings, so edits are held in the model until committed to the item.
 */
package io.alrelin.cluster

import javafx.beans.property.SimpleMapProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel

/**
 * Defaults to a fresh RedhatConfiguration; passing null leaves the model with no item until one is
 * set.
 */
class RedhatConfigurationModel(initialValue: RedhatConfiguration? = RedhatConfiguration()) :
    ItemViewModel<RedhatConfiguration>(initialValue) {
    val bootstrapServers: SimpleStringProperty = bind(RedhatConfiguration::bootstrapServersProperty)
    /**
     * Bound like the string fields, so this map is committed and rolled back with the rest of the
     * model.
     */
    val additionalProperties: SimpleMapProperty<String, String> = bind(RedhatConfiguration::additionalPropertiesProperty)
    val clientId: SimpleStringProperty = bind(RedhatConfiguration::clientIdProperty)
    val clientSecret: SimpleStringProperty = bind(RedhatConfiguration::clientSecretProperty)
    val authenticationMethod: SimpleObjectProperty<RedhatAuthenticationMethod> = bind(RedhatConfiguration::authenticationMethodProperty)
    val tokenUrl: SimpleStringProperty = bind(RedhatConfiguration::tokenUrlProperty)
}
