/*
 * Singleton event asking the main view to show consumers.
 */
package io.alrelin.views

object ChangeMainViewToConsumers : ChangeMainViewEvents()
