/*
 * Looks up the KsqlDbServerDetails component in the given scope, passing params to find.
 */
package io.alrelin.ksqldb

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

class GotoServerDetailsFragment(private val scope: Scope, private val params: Map<*, *>) {
    operator fun invoke(): UIComponent {
        return find<KsqlDbServerDetails>(scope, params)
    }
}
