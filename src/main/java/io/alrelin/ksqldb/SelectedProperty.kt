/*
 * Exposes KsqlDbStreamOrTableFX.isSelected as a hand-built mutable property reference, so code
 * that expects a KProperty1 can read and write the selection flag.
 */
package io.alrelin.ksqldb

import kotlin.jvm.internal.MutablePropertyReference1Impl

object SelectedProperty : MutablePropertyReference1Impl(
    KsqlDbStreamOrTableFX::class.java, "isSelected", "isSelected()Z", 0) {
    @Suppress("UNCHECKED_CAST")
    override fun get(receiver: Any?): Boolean = (receiver as KsqlDbStreamOrTableFX).isSelected

    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as KsqlDbStreamOrTableFX).isSelected = value as Boolean
    }
}
