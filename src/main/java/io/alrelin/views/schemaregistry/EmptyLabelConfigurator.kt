/*
 * A Label configurator that does nothing, for callers that require one.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.Label

object EmptyLabelConfigurator : (Label) -> Unit {
    override fun invoke(p1: Label) {}
}
