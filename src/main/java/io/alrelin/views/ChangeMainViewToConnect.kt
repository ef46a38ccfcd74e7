/*
 * Singleton event asking the main view to show connect.
 */
package io.alrelin.views

object ChangeMainViewToConnect : ChangeMainViewEvents()
