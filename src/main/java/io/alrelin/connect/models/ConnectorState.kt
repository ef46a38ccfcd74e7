/*
 * Lists the lifecycle states a connector can report in ConnectorStatus.
 */
package io.alrelin.connect.models

enum class ConnectorState {
    RUNNING, FAILED, PAUSED, UNASSIGNED, DESTROYED
}
