/*
 * Empty open base whose subclasses inherit tornadofx Component and ScopedInstance, making them
 * one-per-scope.
 */
package io.alrelin.models

import tornadofx.Component
import tornadofx.ScopedInstance

open class Model : Component(), ScopedInstance {

}
