/*
 * Provides one shared, data-free ChangeMainViewEvents instance as a Kotlin object singleton.
 */
package io.alrelin.views

object ChangeMainViewToSchemaRegistry : ChangeMainViewEvents()
