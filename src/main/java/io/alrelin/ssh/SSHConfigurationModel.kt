/*
 * Wraps an SSHConfiguration for editing by giving each of its properties a view-model property,
 * with separate sub-models for the password and key-pair values tied to the given UI component.
 * Commits and rollbacks act on both sub-models before this model.
 */
package io.alrelin.ssh

import io.alrelin.bindAsSubModelSelfCleaning
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent

class SSHConfigurationModel(lifecycleObject: UIComponent) : ItemViewModel<SSHConfiguration>() {

    val enabled = bind(SSHConfiguration::enabledProperty)
    val user = bind(SSHConfiguration::userProperty)
    val port = bind(SSHConfiguration::portProperty)
    val password = bind(SSHConfiguration::passwordProperty)
    val keyPair = bind(SSHConfiguration::keyPairProperty)
    val selectedMethod = bind(SSHConfiguration::selectedMethodProperty)

    val passwordModel = SSHPasswordModel()
    val keyPairModel = SSHKeyPairModel()

    init {
        passwordModel.bindAsSubModelSelfCleaning(lifecycleObject, password)
        keyPairModel.bindAsSubModelSelfCleaning(lifecycleObject, keyPair)
    }

    fun commitAll(): Boolean {
        // Because && short-circuits, if the password model's commit returns false, neither the
        // key-pair model nor this model is committed.
        return passwordModel.commit() && keyPairModel.commit() && commit()
    }

    fun rollbackAll() {
        passwordModel.rollback()
        keyPairModel.rollback()
        rollback()
    }
}
