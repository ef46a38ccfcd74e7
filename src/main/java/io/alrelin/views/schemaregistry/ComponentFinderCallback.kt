/*
 * Defines a Component receiver lambda whose body does nothing when run.
 */
package io.alrelin.views.schemaregistry

import tornadofx.Component

val componentFinderCallback: Component.() -> Unit = {}
