/*
 * Supplies a KsqlDbController on each call by looking it up with TornadoFX find, using the
 * construction-time scope and parameters.
 */
package io.alrelin.controllers

import io.alrelin.ksqldb.KsqlDbController
import tornadofx.Scope
import tornadofx.find

class KsqlDbControllerProvider(private val overrideScope: Scope, private val params: Map<*, *>) :
    () -> KsqlDbController {

    override fun invoke(
    ): KsqlDbController {
        return find(
            overrideScope,
            params
        )
    }
}
