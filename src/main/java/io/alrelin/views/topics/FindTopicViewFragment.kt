/*
 * Each call looks up a TopicView through TornadoFX find, passing the stored scope and parameters.
 */
package io.alrelin.views.topics

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

class FindTopicViewFragment(private val scope: Scope, private val params: Map<out Any?, Any?>): () -> UIComponent
{
    override fun invoke(): UIComponent {
        return find(TopicView::class, scope, params)
    }
}
