/*
 * Stateless singleton extending ChangeMainViewEvents; it carries no data, so all uses share one
 * object.
 */
package io.alrelin.views

object ChangeMainViewToKsqlDb : ChangeMainViewEvents()
