/*
 * Two choices naming a record's key or value as target.
 */
package io.alrelin.views.clients

enum class RecordFieldTarget {
  KEY, VALUE
}
