/*
 * Pairs a first-column styling flag with the index where columns are inserted.
 */
package io.alrelin.views.clients

data class DynamicTableViewColumnsOptions(val firstColumnSpecialStyle: Boolean, val startIndex: Int)
