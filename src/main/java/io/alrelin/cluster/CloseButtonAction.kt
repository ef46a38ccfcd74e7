/*
 * Zero-argument callback that closes the fragment, with the same behaviour as CancelButtonAction.
 */
package io.alrelin.cluster

class CloseButtonAction(private val fragment: RedhatIntegrationFragment) : () -> Unit {
    override fun invoke() {
        fragment.close()
    }
}
