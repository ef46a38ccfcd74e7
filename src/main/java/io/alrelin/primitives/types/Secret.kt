package io.alrelin.primitives.types

/** A secret text (a password, a token) that never shows in logs or printed values. */
data class Secret(val value: String) {
    /**
     * Replaces the generated toString, which would print the value; equals and hashCode still
     * compare it.
     */
    override fun toString(): String = "Secret(***)"
}
