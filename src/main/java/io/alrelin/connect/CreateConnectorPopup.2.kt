package io.alrelin.connect

import io.alrelin.connect.models.ConnectorPlugin
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.styles.Theme

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import tornadofx.View
import tornadofx.di
import tornadofx.onChange

class CreateConnectorPopup : View(), CoroutineScope by MainScope() {


    val kafkaConnectService: KafkaConnectService by di()

    // Logo of the database connector type, with the default image when the theme has none
    private val dbLogo: (Theme?) -> String = { it?.logos?.db ?: "/db.png" }

    /**
     * Handler for a plugin choice: loads that plugin's config definitions, rebuilds the groups and
     * values, then moves to the next step.
     */
    private class PluginSelected(val ui: CreateConnectorPopup) : (ConnectorPlugin?) -> Unit {
        override fun invoke(p1: ConnectorPlugin?) {
            ui.launch {
                // A null selection does nothing, so loadingConfig is never set for it.
                val plugin = p1 ?: return@launch

                ui.loadingConfig.value = true
                val conf = ui.kafkaConnectService.getConfig(plugin)

                // "Miscellaneous" is listed only when some definition has no group, so no empty
                // tab appears; CUSTOM is always last.
                if (conf.configs.any { it.definition.group == null }) {
                    ui.connectorGroups.setAll(conf.groups + "Miscellaneous" + ConnectorProperty.CUSTOM.name)
                } else {
                    ui.connectorGroups.setAll(conf.groups + ConnectorProperty.CUSTOM.name)
                }
                val allGroups = conf.configs
                    .groupBy { it.definition.group ?: "Miscellaneous" }
                    .mapValues { (_, v) ->
                        v.mapTo(mutableListOf()) { cfg ->
                            ConnectorProperty(
                                name = cfg.definition.name,
                                displayName = cfg.definition.displayName ?: cfg.definition.name,
                                documentation = cfg.definition.documentation ?: "",
                                defaultValue = if (cfg.definition.type == "PASSWORD") "" else cfg.definition.defaultValue,
                                requiredValue = cfg.definition.isRequired,
                                recommendedValues = cfg.value.recommendedValues.withArrayAsStringFix().toList(),
                                dependentFromTopic = if(cfg.definition.name == "topics" || cfg.definition.name == "topics.regex") "topics" else null,
                                classProperty = cfg.definition.name == "connector.class",
                                stringType = cfg.definition.type,
                                groupPriority = cfg.definition.importance,
                            )
                        }
                    }.toMutableMap()
                // CUSTOM and TRANSFORMS are added after grouping so they take free-form lines
                // rather than one value per key.
                allGroups[ConnectorProperty.CUSTOM.name] = mutableListOf(ConnectorProperty.CUSTOM)
                allGroups["Transforms"]?.add(ConnectorProperty.TRANSFORMS)

                ui.connectorProperties.clear()
                ui.connectorProperties.putAll(allGroups.values.flatten().associate {
                    // connector.class is forced to the chosen plugin's class name, and password
                    // fields always start empty, whatever their defaults say.
                    it.name to if (it.name == "connector.class") plugin.className
                    else if(it.type() == ConnectorPropertyType.PASSWORD) "" else it.defaultValue
                })
                // Carry over the values of a reused connector: transforms and unknown keys go to their own fields
                ui.reuseProperties?.let {
                    val allTransforms = it.filter { it.key.startsWith("transforms.") }
                    val allNotTransforms = it.filter { !it.key.startsWith("transforms.") }
                    // Keys the plugin does not define cannot be bound to a field, so they are
                    // gathered into the CUSTOM text.
                    val customKeys = allNotTransforms.keys - ui.connectorProperties.keys
                    val allCustoms = it.filter { it.key in customKeys }

                    // This runs after the defaults are filled in, so reused values overwrite them.
                    ui.connectorProperties.putAll(allNotTransforms.filter { it.key !in customKeys })
                    // Each transform entry becomes a "key=value" line, e.g. {transforms.a.type: X}
                    // gives "transforms.a.type=X".
                    ui.connectorProperties[ConnectorProperty.TRANSFORMS.name] =
                        allTransforms.entries.joinToString("\n") { "${it.key}=${it.value}" }
                    ui.connectorProperties[ConnectorProperty.CUSTOM.name] =
                        allCustoms.entries.joinToString("\n") { "${it.key}=${it.value}" }
                    // Cleared so the reused values are applied only on the first plugin load.
                    ui.reuseProperties = null
                }
                allGroups.values.flatten().run {
                    // Every type except NUMBER and BOOLEAN, passwords included, is edited as text.
                    ui.allStringProperties = filter { (it.type() != ConnectorPropertyType.NUMBER) && (it.type() != ConnectorPropertyType.BOOLEAN) }
                        .associate {
                            val propName = it.name
                            // Every property writes changes back into connectorProperties, keeping
                            // that map as the single source of values.
                            propName to SimpleStringProperty(ui.connectorProperties[propName]).also { p ->
                                p.onChange { value -> ui.connectorProperties[propName] = value }
                            }
                        }
                    ui.allLongProperties = filter { it.type() == ConnectorPropertyType.NUMBER }
                        .associate {
                            val propName = it.name
                            // A missing or non-integer value starts at 0, and that 0 is written
                            // back only once the field changes.
                            propName to SimpleIntegerProperty(ui.connectorProperties[propName]?.toIntOrNull() ?: 0).also { p ->
                                p.onChange { value -> ui.connectorProperties[propName] = value.toString() }
                            }
                        }
                    ui.allBooleanProperties =
                        filter { it.type() == ConnectorPropertyType.BOOLEAN }.associate {
                            val propName = it.name
                            // Only the exact string "true" counts as true; any other value starts
                            // unchecked.
                            propName to SimpleBooleanProperty(ui.connectorProperties[propName] == "true").also { p ->
                                p.onChange { value -> ui.connectorProperties[propName] = value.toString() }
                            }
                        }
                }

                // Published only once all property maps are built, so views that react to it can
                // look up their properties.
                ui.allConnectorProperties.value = allGroups

                ui.loadingConfig.value = false
                ui.nextStep()
            }
        }
    }
}
