/*
 * A no-op action that accepts a tornadofx Field and does nothing with it.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field

object EmptyFieldAction : (Field) -> Unit {
    override fun invoke(field: Field) {}
}
