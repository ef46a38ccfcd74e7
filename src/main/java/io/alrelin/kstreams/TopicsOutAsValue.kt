/*
 * Returns the row's topicsOutAsValue binding unchanged, adapting it to a function type.
 */
package io.alrelin.kstreams

import javafx.beans.binding.Binding

internal object TopicsOutAsValue : (KafkaStreamsFX) -> Binding<Set<String>> {

    override fun invoke(item: KafkaStreamsFX): Binding<Set<String>> = item.topicsOutAsValue
}
