package io.alrelin.strings

/** A named capturing group of a regex and the text it captured in one match (null if none). */
data class CapturingGroup(val name: String, val value: String?)
