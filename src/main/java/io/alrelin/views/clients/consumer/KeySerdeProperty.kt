/*
 * Reference to keySerdeProperty whose get reads the field directly; other members delegate to the
 * bound reference.
 */
package io.alrelin.views.clients.consumer

import kotlin.reflect.KProperty1

internal object KeySerdeProperty : KProperty1<ConsumerOptions, Any?> by ConsumerOptions::keySerdeProperty {
    override fun get(receiver: ConsumerOptions) = receiver.keySerdeProperty
}
