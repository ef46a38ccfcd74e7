/*
 * Only false maps to the start label; true and null give STARTING.
 */
package io.alrelin.views.clients

internal object ProducePopupStartLabel : (Boolean?) -> String? {
    override fun invoke(it: Boolean?) = if (it == false) "START PRODUCING" else "STARTING"
}
