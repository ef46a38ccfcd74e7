/*
 * Returns a StringDataSettings receiver's fixedProperty; throws for null or other types.
 */
package io.alrelin.views.clients

internal object StringDataSettingsFixedGetter {
    fun get(receiver: Any?): Any? = (receiver as ProduceDataSettings.StringDataSettings).fixedProperty
}
