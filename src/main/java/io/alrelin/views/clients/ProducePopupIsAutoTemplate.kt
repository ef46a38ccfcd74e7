/*
 * True when the template's mode is AUTO; a null template yields false.
 */
package io.alrelin.views.clients

internal object ProducePopupIsAutoTemplate : (ProduceTemplate?) -> Boolean {
    override fun invoke(it: ProduceTemplate?) = it?.mode == ProduceMode.AUTO
}
