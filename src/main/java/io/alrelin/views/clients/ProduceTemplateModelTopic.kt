/*
 * Read-only property reference to ProduceTemplate's topicProperty; get casts the receiver to
 * ProduceTemplate and returns that string property.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

private object ProduceTemplateModelTopic : PropertyReference1Impl(ProduceTemplate::class.java, "topicProperty", "getTopicProperty()Ljavafx/beans/property/SimpleStringProperty;", 0) {
	override fun get(receiver: Any?): Any? {
		return (receiver as ProduceTemplate).topicProperty
	}
}
