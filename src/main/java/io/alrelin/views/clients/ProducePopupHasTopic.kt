/*
 * True only when the template is non-null and its topic is non-blank.
 */
package io.alrelin.views.clients

internal object ProducePopupHasTopic : (ProduceTemplate?) -> Boolean {
    override fun invoke(it: ProduceTemplate?) = !it?.topic.isNullOrBlank()
}
