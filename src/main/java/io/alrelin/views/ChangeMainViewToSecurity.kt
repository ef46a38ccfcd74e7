/*
 * Defines a singleton ChangeMainViewEvents subtype with no fields, so every reference is the same
 * instance.
 */
package io.alrelin.views

object ChangeMainViewToSecurity : ChangeMainViewEvents()
