/*
 * Function object whose invocation looks up the ConnectController with tornadofx.find in the fixed
 * override scope, passing the stored params.
 */
package io.alrelin.views

import tornadofx.Scope

class ConnectControllerLazyInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : () ->io.alrelin.connect.ConnectController {
    /**
     * No lookup happens until this is called.
     */
    override fun invoke(): io.alrelin.connect.ConnectController {
        return tornadofx.find(io.alrelin.connect.ConnectController::class, overrideScope, params)
    }
}
