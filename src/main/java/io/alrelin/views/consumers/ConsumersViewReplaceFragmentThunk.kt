/*
 * Defers the lookup of ConsumerView: each call runs find with the stored scope and params, so the
 * same view can be rebuilt later.
 */
package io.alrelin.views.consumers

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

internal class ConsumersViewReplaceFragmentThunk(private val scope: Scope, private val params: Map<*, *>) : () -> UIComponent {
    override fun invoke() :UIComponent {
        return find(ConsumerView::class, scope, params)
    }
}
