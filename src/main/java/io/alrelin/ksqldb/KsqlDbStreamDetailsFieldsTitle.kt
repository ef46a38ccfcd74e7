/*
 * Formats the fields tab title: a null or zero count gives "Fields", and 3 gives "Fields (3)".
 */
package io.alrelin.ksqldb

class KsqlDbStreamDetailsFieldsTitle private constructor() : (Number?) -> String? {
  companion object {
    val instance = KsqlDbStreamDetailsFieldsTitle()
  }

  override fun invoke(it: Number?): String? {
    val nr = it ?: 0
    return "Fields" + if (nr.toInt() > 0) " ($it)" else ""
  }
}
