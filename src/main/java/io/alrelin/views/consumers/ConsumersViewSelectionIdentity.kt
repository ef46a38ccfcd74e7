/*
 * Identity function on Boolean that returns its argument unchanged.
 */
package io.alrelin.views.consumers

internal val consumersViewSelectionIdentity: (Boolean) -> Boolean = { it }
