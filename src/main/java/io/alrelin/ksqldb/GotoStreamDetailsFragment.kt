/*
 * Looks up the KsqlDbStreamDetails component in the given scope, passing params to find.
 */
package io.alrelin.ksqldb

import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

class GotoStreamDetailsFragment(private val scope: Scope, private val params: Map<*, *>) {
    operator fun invoke(): UIComponent {
        return find<KsqlDbStreamDetails>(scope, params)
    }
}
