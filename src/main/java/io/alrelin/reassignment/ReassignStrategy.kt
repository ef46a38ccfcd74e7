/*
 * Lists the reassignment strategies, each with a display title that toString returns and a flag
 * that list cells use to decide whether it can be chosen.
 */
package io.alrelin.reassignment

enum class ReassignStrategy(private val title: String, val enabled: Boolean) {
    ROUND_ROBIN("Round-robin", true),
    SIZE_OPTIMIZED("Size optimized", false),
    LESS_MOVES("Less data moves", true),
    BEST_DIVERSITY("Best brokers diversity", false);

    override fun toString(): String = title
}
