/*
 * Exposes a RestartingNode's node as a get/set pair that reads and writes its node field directly.
 */
package io.alrelin.rollingrestart

import io.alrelin.models.Node

internal object RollingRestartFragmentNodeProperty {
    operator fun get(receiver: RestartingNode) = receiver.node

    operator fun set(receiver: RestartingNode, value: Node?) {
        receiver.node = value
    }
}
