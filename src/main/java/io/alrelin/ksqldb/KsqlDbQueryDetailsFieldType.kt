/*
 * Exposes FieldFX's type as a receiver function returning the possibly null type.
 */
package io.alrelin.ksqldb

internal val KsqlDbQueryDetailsFieldType: FieldFX.() -> String? = FieldFX::type
