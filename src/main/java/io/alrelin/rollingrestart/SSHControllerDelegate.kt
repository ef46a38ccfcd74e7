/*
 * Hands a component its SSHController by calling TornadoFX find with the stored scope and params
 * whenever the delegated property is read.
 */
package io.alrelin.rollingrestart

import io.alrelin.ssh.SSHController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SSHControllerDelegate(val overrideScope: Scope, val params: Map<*, Any>) :
        ReadOnlyProperty<Component, SSHController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): SSHController =
        find(overrideScope, params)
}
