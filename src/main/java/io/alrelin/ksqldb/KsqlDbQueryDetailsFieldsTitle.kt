/*
 * Builds the fields section title, adding the count only when above zero.
 */
package io.alrelin.ksqldb

internal object KsqlDbQueryDetailsFieldsTitle : (Number?) -> String {

  override fun invoke(it: Number?): String {
    val number: Number = it ?: 0
    // Example: 3 gives "Fields (3)"; null, 0 or -2 give "Fields".
    return "Fields" + if (number.toInt() > 0) " ($it)" else ""
  }
}
