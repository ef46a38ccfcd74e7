/*
 * Marks whether a FieldFX node is the top of its tree or nested below it.
 */
package io.alrelin.ksqldb

enum class FieldLevelDepth { ROOT, CHILD }
