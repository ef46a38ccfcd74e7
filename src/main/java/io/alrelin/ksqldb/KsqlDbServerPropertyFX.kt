/*
 * A single server configuration row, with its help text, default flag and optional override.
 */
package io.alrelin.ksqldb

data class KsqlDbServerPropertyFX(
  val name: String,
  val documentation: String?,
  val value: String,
  val isDefault: Boolean,
  val override: String?,
)
