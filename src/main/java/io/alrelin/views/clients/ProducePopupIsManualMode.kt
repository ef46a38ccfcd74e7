/*
 * True only for MANUAL mode, compared by identity; null yields false.
 */
package io.alrelin.views.clients

internal object ProducePopupIsManualMode : (ProduceMode?) -> Boolean {
    override fun invoke(it: ProduceMode?) = it === ProduceMode.MANUAL
}
