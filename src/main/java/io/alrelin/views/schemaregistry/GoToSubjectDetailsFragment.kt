/*
 * A function object whose every call finds the subject details component for the stored scope and
 * params.
 */
package io.alrelin.views.schemaregistry

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

internal class GoToSubjectDetailsFragment(
    private val scope: Scope,
    private val params: Map<*, *>
) : () -> UIComponent {
    override fun invoke(): UIComponent {
        return find<SchemaRegistrySubjectDetails>(scope, params)
    }
}
