package io.alrelin.views.clients

private object ProducePopupHasTopic : (ProduceTemplate?) -> Boolean {
    /**
     * A null template, null topic or blank topic all count as having no topic.
     */
    override fun invoke(it: ProduceTemplate?) = !it?.topic.isNullOrBlank()
}
