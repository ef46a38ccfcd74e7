/*
 * Holds a file-private reference to the broker property of PartitionsPerBroker.
 */
package io.alrelin.views.topics

import io.alrelin.models.PartitionsPerBroker

private val brokerProperty = PartitionsPerBroker::broker
