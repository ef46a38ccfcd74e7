/*
 * Acts as a reflective handle whose get reads the region property from a
 * ConsumeSerdeType.AWSGlueSR receiver.
 */
package io.alrelin.views.clients.consumer

import kotlin.jvm.internal.PropertyReference1Impl

internal object AWSGlueSRRegionReference : PropertyReference1Impl(ConsumeSerdeType.AWSGlueSR::class.java, "region", "getRegion()Ljavafx/beans/property/SimpleStringProperty;", 0) {
    /**
     * Receivers of any other type fail the cast.
     */
    override fun get(receiver: Any?): Any {
        return (receiver as ConsumeSerdeType.AWSGlueSR).region
    }
}
