/*
 * Function object that resolves the KsqlDbController with tornadofx.find, using the fixed override
 * scope and params passed in at construction.
 */
package io.alrelin.views

import tornadofx.Scope

class KsqlDbControllerLazyInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : () ->io.alrelin.ksqldb.KsqlDbController {
    /**
     * The controller is only looked up when this is called.
     */
    override fun invoke(): io.alrelin.ksqldb.KsqlDbController {
        return tornadofx.find(io.alrelin.ksqldb.KsqlDbController::class, overrideScope, params)
    }
}
