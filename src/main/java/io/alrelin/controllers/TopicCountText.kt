package io.alrelin.controllers

/**
 * Renders a topic count as plain digits. A null count gives null, so no text is shown.
 */
object TopicCountText : (Int?) -> String? {
    override fun invoke(it: Int?): String? {
        return it?.toString()
    }
}
