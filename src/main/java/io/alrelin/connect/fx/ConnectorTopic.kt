/*
 * Named topic extending WithTopicMetrics; sorting uses the natural String order of names, so case
 * matters.
 */
package io.alrelin.connect.fx

import io.alrelin.models.metrics.WithTopicMetrics

class ConnectorTopic(

        override val name : String) : WithTopicMetrics(), Comparable<ConnectorTopic> {

    override fun compareTo(other : ConnectorTopic) = compareValues(name, other.name)
}
