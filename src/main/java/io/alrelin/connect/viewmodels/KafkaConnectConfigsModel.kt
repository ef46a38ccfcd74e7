/*
 * Wraps a KafkaConnectConfigsJson in a TornadoFX view model and keeps one KafkaConnectConfigModel
 * per config id in configModels, updating that list whenever the bound configs list changes.
 * allConfigsValid combines the children's valid flags. commitAll and rollbackAll act on the
 * children first, then on this model.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.onChangeSelfCleaning
import io.alrelin.syncListDirtiness
import io.alrelin.connect.json.KafkaConnectConfigJson
import io.alrelin.connect.json.KafkaConnectConfigsJson

import javafx.beans.binding.BooleanExpression
import javafx.beans.property.Property
import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList

import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.asObservable
import tornadofx.booleanListBinding

class KafkaConnectConfigsModel(lifecycleObject: UIComponent) : ItemViewModel<KafkaConnectConfigsJson>() {

    val configs: Property<ObservableList<KafkaConnectConfigJson>> = bind(KafkaConnectConfigsJson::configs)

    val configModels = SimpleListProperty(arrayListOf<KafkaConnectConfigModel>().asObservable())

    val allConfigsValid: BooleanExpression = booleanListBinding(configModels, true, KafkaConnectConfigModel::valid)

    init {
        // keep configModels in step with the json configs: add models for new ids, drop models whose id is gone
        configs.onChangeSelfCleaning(lifecycleObject) { newValue ->
            when {
                newValue != null -> {
                    // Matching is by id only, so an id that already has a model keeps that model;
                    // old ids a, b and new ids b, c add a model for c and drop the one for a.
                    val newConfigs = newValue.filterNot { newConfig ->
                        configModels.value.any { it.id.value == newConfig.id }
                    }
                    val removedConfigs = configModels.filter { oldConfig ->
                        newValue.none { newConfig ->
                            newConfig.id == oldConfig.id.value
                        }
                    }
                    configModels.value.addAll(newConfigs.map {
                        KafkaConnectConfigModel(lifecycleObject, it)
                    })
                    configModels.value.removeAll(removedConfigs)
                }
                else -> {
                    // A null configs list leaves no child models.
                    configModels.value.clear()
                }
            }
        }
        configs.syncListDirtiness(configModels)
    }

    /**
     * The call to all stops at the first child whose commitAll returns false, leaving later
     * children and this model uncommitted.
     */
    fun commitAll() = configModels.all { it.commitAll() } && commit()
    fun rollbackAll() {
        configModels.forEach { it.rollbackAll() }
        rollback()
    }

}
