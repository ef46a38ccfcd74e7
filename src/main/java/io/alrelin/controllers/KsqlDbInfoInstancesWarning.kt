/*
 * Builds the KsqlDB instance warning from the failing-instance count it receives and the total
 * count read from instancesCountProperty.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import io.alrelin.plural
import javafx.beans.property.SimpleIntegerProperty

internal class KsqlDbInfoInstancesWarning(private val instancesCountProperty: SimpleIntegerProperty,
                                         private val instanceLimit: Limit): (Number?) -> String? {
    override fun invoke(p1: Number?): String? {
        val messageBuilder = WarningMessageBuilder()

        // A total of 0 produces only the no-instance notice, and the argument is ignored in that
        // case.
        if (instancesCountProperty.value != 0) {
            // A null or non-positive failing count adds nothing; 2 adds a down message carrying
            // that count.
            if ((p1?.toInt() ?: 0) > 0) {
                messageBuilder.add("$p1 Instance${(p1!!.toInt()).plural} down")
            }
            // The limit is checked against the total instance count, not against the failing
            // count.
            if (instanceLimit is Limit.Limited && instanceLimit.isLimitReached(instancesCountProperty.getValue())) {
                messageBuilder.add("Your plan is restricted to ${instanceLimit.limit} KsqlDB instances. Extra instances will be ignored.")
            }
        } else {
            messageBuilder.add("No active instance connected to your cluster was detected")
        }

        return messageBuilder.build()
    }
}
