/*
 * Supplies a ConnectController on each call by looking it up with TornadoFX find, using the scope
 * and parameters fixed at construction.
 */
package io.alrelin.controllers

import io.alrelin.connect.ConnectController
import tornadofx.Scope
import tornadofx.find

class ConnectControllerProvider(private val overrideScope: Scope, private val params: Map<*, *>) :
    () -> ConnectController {

    override fun invoke(
    ): ConnectController {
        return find(
            overrideScope,
            params
        )
    }
}
