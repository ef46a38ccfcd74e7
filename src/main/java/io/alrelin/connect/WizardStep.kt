package io.alrelin.connect

/**
 * ```
 * Step 1: Connector selector [CONNECTOR_SELECTOR]
 * Step 2: Configuration groups [GROUPS]
 * Step 3: Review [REVIEW]
 * ```
 *
 */
enum class WizardStep {
    /**
     * Declaration order matches the wizard's step order, so the ordinals run from 0 to 2.
     */
    CONNECTOR_SELECTOR,
    GROUPS,
    REVIEW
}
