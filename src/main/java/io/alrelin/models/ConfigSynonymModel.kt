/*
 * Wraps a ConfigSynonym for form editing, exposing its source, value and name as bound properties.
 */
package io.alrelin.models

import tornadofx.ItemViewModel

class ConfigSynonymModel : ItemViewModel<ConfigSynonym>() {
    val source = bind(ConfigSynonym::sourceProperty)
    val value = bind(ConfigSynonym::valueProperty)
    val name = bind(ConfigSynonym::nameProperty)
}
