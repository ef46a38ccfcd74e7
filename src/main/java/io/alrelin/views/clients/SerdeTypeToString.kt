package io.alrelin.views.clients

/** Display text for a serde type; delegates to [ProducePopup.serdeTypeToString]. */
internal object SerdeTypeToString : (String?) -> String {
    /**
     * Null is passed through unchanged, so the delegate decides the text for a missing serde type.
     */
    override fun invoke(serdeType: String?): String = ProducePopup.serdeTypeToString(serdeType)
}
