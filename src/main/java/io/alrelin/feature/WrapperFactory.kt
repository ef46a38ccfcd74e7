package io.alrelin.feature

import javafx.scene.Node

/**
 * Builds a new node of type T on each call.
 */
private interface WrapperFactory<T : Node> {
    operator fun invoke(): T
}
