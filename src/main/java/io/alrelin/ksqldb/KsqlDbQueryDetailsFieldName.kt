/*
 * Exposes FieldFX's name as a receiver function returning the possibly null name.
 */
package io.alrelin.ksqldb

internal val KsqlDbQueryDetailsFieldName: FieldFX.() -> String? = FieldFX::name
