/*
 * Holds the FieldFX type property reference that the Type column reads.
 */
package io.alrelin.ksqldb

import kotlin.reflect.KProperty1

class KsqlDbStreamDetailsTypeProperty private constructor() {
  companion object {
    val instance: KProperty1<FieldFX, String?> = FieldFX::type
  }
}
