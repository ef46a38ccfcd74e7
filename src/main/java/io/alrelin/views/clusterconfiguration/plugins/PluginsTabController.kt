/*
 * Keeps an observable list of registered plugins in step with a writable plugin store, and flags
 * when the store has changed. Add and remove calls go to the store first. On success the list is
 * reloaded and the flag set inside a javafx block; on failure an alert is shown through the given
 * UI component. Both public properties are read-only views over private wrappers that only this
 * controller writes.
 */
package io.alrelin.views.clusterconfiguration.plugins

import arrow.core.Either
import io.alrelin.javafx
import io.alrelin.plugins.FileManipulationError
import io.alrelin.plugins.PluginName
import io.alrelin.plugins.WritablePluginsResourcesKotlin
import io.alrelin.safeAlert
import java.io.File
import javafx.beans.property.ReadOnlyBooleanWrapper
import javafx.beans.property.ReadOnlyListWrapper
import tornadofx.UIComponent
import tornadofx.toObservable

class PluginsTabController(private val pluginsResourcesKotlin: WritablePluginsResourcesKotlin) {

        /**
         * Starts false and is only ever set to true here; nothing resets it.
         */
        private val _pluginsChanged = ReadOnlyBooleanWrapper(false)

        val pluginsChanged = _pluginsChanged.readOnlyProperty

        /**
         * Filled once from the store at construction; after that only refreshList changes its
         * contents.
         */
        private val _pluginsList = ReadOnlyListWrapper(pluginsResourcesKotlin.registeredPlugins().toObservable())

        val pluginsList = _pluginsList.readOnlyProperty

    suspend fun removePlugin(uiComponent: UIComponent, pluginName: PluginName) {
        when (val either = pluginsResourcesKotlin.removePlugin(pluginName)) {
                is Either.Right -> javafx {
                    refreshList()
                    _pluginsChanged.value = true
                }

                is Either.Left -> {
                    val e = either.value
                    uiComponent.safeAlert("Removing plugins failed", e.cause())
                }
            }
        }

    suspend fun addPlugin(uiComponent: UIComponent, files: List<File>) {
        when (val either = pluginsResourcesKotlin.addPlugin(files)) {
                        is Either.Right -> javafx {
                            refreshList()
                            _pluginsChanged.value = true
                        }

                        is Either.Left -> {
                            // A FileManipulationError gets its cause passed to the alert; any
                            // other error shows only its message.
                            when (val e = either.value) {
                                is FileManipulationError -> {
                                    uiComponent.safeAlert("Adding plugins failed", e.cause())
                                }
                                else -> {
                                    uiComponent.safeAlert("Adding plugins failed: ${e.message}")
                                }
                            }
                        }
                    }
                }

            /**
             * setAll replaces the contents in place, so observers of pluginsList keep the same
             * list.
             */
            private fun refreshList() = _pluginsList.setAll(pluginsResourcesKotlin.registeredPlugins())
}
