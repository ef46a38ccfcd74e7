package io.alrelin.views.clients

private object ProducePopupIsManualMode : (ProduceMode?) -> Boolean {
    /**
     * A null mode is never manual.
     */
    override fun invoke(it: ProduceMode?) = it === ProduceMode.MANUAL
}
