/*
 * Reloads the broker view, passing true to its load method.
 */
package io.alrelin.brokers

class ReloadAction(val brokerView: BrokerView) : () -> Unit {
    override fun invoke() {
        brokerView.load(true)
    }

}
