/*
 * Defines a file-private lambda with a Component receiver that does nothing when invoked.
 */
package io.alrelin.connect

import tornadofx.Component

private val emptyCallback: Component.() -> Unit = {}
