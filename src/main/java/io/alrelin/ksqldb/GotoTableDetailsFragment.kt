/*
 * Looks up KsqlDbStreamDetails, the same component the stream variant uses, in the given scope
 * with params.
 */
package io.alrelin.ksqldb

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

class GotoTableDetailsFragment(private val scope: Scope, private val params: Map<*, *>) {
    operator fun invoke(): UIComponent {
        return find<KsqlDbStreamDetails>(scope, params)
    }
}
