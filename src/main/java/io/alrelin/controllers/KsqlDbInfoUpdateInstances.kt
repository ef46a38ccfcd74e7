/*
 * Stores the unfiltered KsqlDB instance count and derives the failing count from the first element
 * of the stats pair.
 */
package io.alrelin.controllers

import io.alrelin.ksqldb.KsqlDbStats
import javafx.beans.property.SimpleIntegerProperty

internal suspend inline fun updateKsqlDbInstances(instancesCountProperty: SimpleIntegerProperty,
                                                 controller: InfoBlocksController,
                                                 failingInstancesProperty: SimpleIntegerProperty,
                                                 stats: Pair<Int, KsqlDbStats>) {
    instancesCountProperty.value = controller.ksqlDbController.getUnfilteredInstancesCount()
    // Failing equals the total minus the first element; for example, 5 instances with 3 reported
    // gives 2. The total is fetched a second time here.
    failingInstancesProperty.value =
        controller.ksqlDbController.getUnfilteredInstancesCount() - stats.first
}
