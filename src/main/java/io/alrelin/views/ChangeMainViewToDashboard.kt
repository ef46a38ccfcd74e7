/*
 * Singleton event asking the main view to show the dashboard.
 */
package io.alrelin.views

object ChangeMainViewToDashboard : ChangeMainViewEvents()
