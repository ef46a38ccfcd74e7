/*
 * Looks up the KsqlDbQueryDetails component in the given scope, passing params to find.
 */
package io.alrelin.ksqldb

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

class GotoQueryDetailsFragment(private val scope: Scope, private val params: Map<*, *>) {
    operator fun invoke(): UIComponent {
        return find<KsqlDbQueryDetails>(scope, params)
    }
}
