/*
 * Singleton event asking the main view to show brokers.
 */
package io.alrelin.views

object ChangeMainViewToBrokers : ChangeMainViewEvents()
