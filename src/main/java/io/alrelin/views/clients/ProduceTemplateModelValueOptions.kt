/*
 * Mutable property reference to ProduceTemplate's valueOptions: get returns the current options,
 * and set casts the receiver and the value to ProduceTemplate and ProduceDataOptions before
 * assigning.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object ProduceTemplateModelValueOptions : MutablePropertyReference1Impl(ProduceTemplate::class.java, "valueOptions", "getValueOptions()Lio/alrelin/views/clients/ProduceDataOptions;", 0) {
	override fun get(receiver: Any?): Any? {
		return (receiver as ProduceTemplate).valueOptions
	}

	override fun set(receiver: Any?, value: Any?) {
		(receiver as ProduceTemplate).valueOptions = value as ProduceDataOptions
	}
}
