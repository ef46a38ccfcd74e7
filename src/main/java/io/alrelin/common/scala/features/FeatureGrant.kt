package io.alrelin.common.scala.features

/**
 * How the user's plan stands toward one feature: usable, left out of the plan (shown greyed with
 * an upgrade hint), or restricted by an administrator (hidden).
 */
enum class FeatureState { ACTIVE, DISABLED, RESTRICTED }

/**
 * One feature in the licence service's answer: its state; for a limit feature the plan's maximum
 * (null when the plan sets none); for a value feature its value; and the values an administrator
 * restricted for it.
 */
data class FeatureGrant(
    val state: FeatureState,
    val limit: Int? = null,
    val value: String? = null,
    val restrictedValues: Set<String> = emptySet()
)
