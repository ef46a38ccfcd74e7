/*
 * Read-only property reference to ProduceTemplate's timeoutProperty; get casts the receiver to
 * ProduceTemplate and returns that integer property.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

private object ProduceTemplateModelTimeout : PropertyReference1Impl(ProduceTemplate::class.java, "timeoutProperty", "getTimeoutProperty()Ljavafx/beans/property/SimpleIntegerProperty;", 0) {
	override fun get(receiver: Any?): Any? {
		return (receiver as ProduceTemplate).timeoutProperty
	}
}
