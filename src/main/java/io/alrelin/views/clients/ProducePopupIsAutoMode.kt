/*
 * True only for AUTO mode; a null mode yields false.
 */
package io.alrelin.views.clients

internal object ProducePopupIsAutoMode : (ProduceMode?) -> Boolean {
    override fun invoke(it: ProduceMode?) = it == ProduceMode.AUTO
}
