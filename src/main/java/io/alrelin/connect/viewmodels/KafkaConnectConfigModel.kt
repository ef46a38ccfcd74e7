/*
 * View model for editing a Kafka Connect config item, exposing its fields as bound properties and
 * keeping a nested auth model tied to the auth property. Commit and rollback cover both models,
 * and uncommitted builds a config from the current unsaved values.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.bindAsSubModelSelfCleaning
import io.alrelin.connect.json.KafkaConnectConfigJson
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.strings.StringExtensions
import javafx.beans.property.Property
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.and
import tornadofx.isNotBlank

class KafkaConnectConfigModel(lifecycleObject: UIComponent, initial: KafkaConnectConfigJson? = null) : ItemViewModel<KafkaConnectConfigJson>(initial) {
    val id: Property<String> = bind(KafkaConnectConfigJson::id)
    val name: Property<String> = bind(KafkaConnectConfigJson::name)
    val url = bind(KafkaConnectConfigJson::urlProperty)
    val auth = bind(KafkaConnectConfigJson::authProperty)
    val headers = bind(KafkaConnectConfigJson::headersProperty)

    /**
     * True only while the url is non-blank and valid(url) also holds.
     */
    val testable = url.isNotBlank() and valid(url)

    // Auth sub-model bound to the auth property, cleaned up together with the lifecycle object
    val authModel = KafkaConnectConfigAuthModel().apply { bindAsSubModelSelfCleaning(lifecycleObject, auth) }

    fun commitAll(successFn: () -> Unit = {}): Boolean {
        // && short-circuits: if the auth commit returns false, the outer commit and successFn are
        // skipped.
        return authModel.commit() && commit(successFn = successFn)
    }

    fun rollbackAll() {
        authModel.rollback()
        rollback()
    }

    fun uncommitted(): KafkaConnectConfig {
        return KafkaConnectConfig(
            id = id.value,
            name = name.value,
            url = url.value,
            auth = authModel.uncommitted(),
            headers = with(StringExtensions) { headers.value.toMap() }
        )
    }
}
