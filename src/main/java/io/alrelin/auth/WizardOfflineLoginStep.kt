/*
 * The two steps of the offline login wizard: generating and inputting a token.
 */
package io.alrelin.auth

enum class WizardOfflineLoginStep {
    GENERATE_TOKEN,
    INPUT_TOKEN
}
