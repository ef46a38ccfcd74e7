package io.alrelin.cluster

/**
 * The pages of the Confluent Cloud wizard, in the order NEXT walks through them.
 */
enum class ConfluentIntegrationStep {
    /**
     * NEXT follows declaration order; reordering these entries reorders the pages.
     */
    CLIENT_CONFIG_PAGE,
    CREATE_CONF,
    PASTE
}
