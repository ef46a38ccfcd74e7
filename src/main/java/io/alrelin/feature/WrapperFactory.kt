/*
 * Declares a single-method factory that builds a JavaFX node when invoked.
 */
package io.alrelin.feature

import javafx.scene.Node

internal fun interface WrapperFactory<T : Node> {
    operator fun invoke(): T
}
