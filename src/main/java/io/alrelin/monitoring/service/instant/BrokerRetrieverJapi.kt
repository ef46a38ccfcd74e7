package io.alrelin.monitoring.service.instant

/**
 * Gives the hosts of the brokers to read the metrics of; asked again before each reading, so
 * brokers joining or leaving the cluster are followed.
 */
fun interface BrokerRetrieverJapi {
    /**
     * Called once per reading and may be empty. waitForInit then reports that no broker was found.
     */
    fun brokers(): scala.collection.immutable.List<String>
}
