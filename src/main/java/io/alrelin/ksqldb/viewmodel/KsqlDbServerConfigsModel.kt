/*
 * Wraps a server-configs JSON object in a view model and keeps a parallel list of per-config child
 * models matched by id. Validity is gathered from the children, and commit and rollback cascade to
 * each child before the parent itself.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.onChangeSelfCleaning
import io.alrelin.syncListDirtiness
import javafx.beans.binding.BooleanExpression
import javafx.beans.property.Property
import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.asObservable
import tornadofx.booleanListBinding

class KsqlDbServerConfigsModel(lifecycleObject: UIComponent) : ItemViewModel<KsqlDbServerConfigsJson>() {
    val configs: Property<ObservableList<KsqlDbServerConfigJson>> = bind(KsqlDbServerConfigsJson::configs)
    val configModels = SimpleListProperty<KsqlDbServerConfigModel>(arrayListOf<KsqlDbServerConfigModel>().asObservable())
    val allConfigsValid: BooleanExpression = booleanListBinding(configModels, true) { valid }

    init {
        // Keep one config model per config id: add models for new ids, drop models whose id is gone
        configs.onChangeSelfCleaning(lifecycleObject) { list ->
            if (list != null) {
                // Matching is by id only, so with models for ids a and b and a new list of b and
                // c, c gets a new model, a's model is removed, and b keeps its existing model.
                val newConfigs = list.filter { l -> configModels.value.none { it.id.value == l.id } }
                val removedConfigs = configModels.value.filter { l -> list.none { it.id == l.id.value } }
                configModels.value.addAll(newConfigs.map { KsqlDbServerConfigModel(lifecycleObject, it) })
                configModels.value.removeAll(removedConfigs)
            } else {
                configModels.value.clear()
            }
        }

        configs.syncListDirtiness(configModels)
    }

    /**
     * all stops at the first child whose commitAll returns false, which leaves later children
     * uncommitted and skips the parent commit.
     */
    fun commitAll(): Boolean =
        configModels.all { it.commitAll() } && commit()

    fun rollbackAll() {
        configModels.forEach { it.rollbackAll() }
        rollback()
    }
}
