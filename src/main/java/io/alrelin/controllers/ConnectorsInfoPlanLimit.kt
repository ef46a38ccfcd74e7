/*
 * Warns that extra connectors will be ignored once a Limited plan reports its limit reached.
 */
package io.alrelin.controllers

import io.alrelin.connect.models.ConnectorStatus
import io.alrelin.feature.Limit
import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList

class ConnectorsInfoPlanLimit(private val limit: Limit, private val connectorsProperty: SimpleListProperty<ConnectorStatus>) : (ObservableList<ConnectorStatus>?) -> String? {
    override fun invoke(connectors: ObservableList<ConnectorStatus>?): String? {
        // The check uses the size of the held connectorsProperty and ignores the invoke argument;
        // any plan that is not Limit.Limited always yields null.
        return if ((limit is Limit.Limited) && limit.isLimitReached(connectorsProperty.size)) {
            "Your plan is restricted to ${limit.limit} connectors. Extra connectors will be ignored."
        } else null
    }
}
