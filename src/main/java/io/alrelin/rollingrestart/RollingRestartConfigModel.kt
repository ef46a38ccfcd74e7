/*
 * Wraps a RollingRestartConfig in a TornadoFX view model, so edits to these buffered properties
 * reach the config only on commit() and can be undone with rollback().
 */
package io.alrelin.rollingrestart

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel

class RollingRestartConfigModel(item: RollingRestartConfig? = null) : ItemViewModel<RollingRestartConfig>(item) {
    /**
     * Each bind tracks the current item, so replacing the item rebinds every field.
     */
    val stableIterationCount: SimpleIntegerProperty = bind(RollingRestartConfig::stableIterationCountProperty)
    val healthCheckIntervalSecond: SimpleIntegerProperty = bind(RollingRestartConfig::healthCheckIntervalSecondProperty)
    val startCommand: SimpleStringProperty = bind(RollingRestartConfig::startCommandProperty)
    val stopCommand: SimpleStringProperty = bind(RollingRestartConfig::stopCommandProperty)
    val sudo: SimpleBooleanProperty = bind(RollingRestartConfig::sudoProperty)
}
