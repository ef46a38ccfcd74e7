/*
 * A TornadoFX controller for partition reassignment that gets the Kafka admin controller through
 * dependency injection.
 */
package io.alrelin.reassignment

import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.PartitionAssignment
import tornadofx.Controller

class PartitionReassignmentController : Controller() {
    /**
     * TornadoFX resolves this lazily on first read and gives back the controller instance shared
     * within the scope.
     */
    val kafkaAdminController: KafkaAdminController by inject()

    fun getStatusOfReassignments(): MutableList<PartitionAssignment> {
        throw NotImplementedError()
    }

}
