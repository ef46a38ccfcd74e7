/*
 * Holds the FieldFX name property reference that the Name column reads.
 */
package io.alrelin.ksqldb

import kotlin.reflect.KProperty1

class KsqlDbStreamDetailsNameProperty private constructor() {
  companion object {
    val instance: KProperty1<FieldFX, String?> = FieldFX::name
  }
}
