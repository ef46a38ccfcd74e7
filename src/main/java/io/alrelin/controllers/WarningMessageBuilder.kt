package io.alrelin.controllers

/**
 * Simple class to group a list warnings into single message delimited with a newline
 */
internal class WarningMessageBuilder {
    private val acc = mutableListOf<String>()
    
    fun add(line: String) {
        acc.add(line)
    }
    /**
     * Returns null rather than an empty string when nothing was added, so callers can skip showing
     * a message.
     */
    fun build(): String? = acc.takeIf { it.isNotEmpty() }?.joinToString("\n")
}
