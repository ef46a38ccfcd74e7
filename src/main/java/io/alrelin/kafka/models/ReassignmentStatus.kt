package io.alrelin.kafka.models

/**
 * Where the reassignment of one partition stands.
 */
sealed class ReassignmentStatus {
    object NOT_STARTED : ReassignmentStatus()
    object IN_PROGRESS : ReassignmentStatus()
    object COMPLETED : ReassignmentStatus()
    /**
     * The only state carrying data, and its message may be null.
     */
    data class FAILED(val message: String?) : ReassignmentStatus()
}
