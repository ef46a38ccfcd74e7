/*
 * Predicate that is true only when the given mode is ProduceMode.AUTO; null yields false.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.Lambda

object IsAutoMode : Lambda<kotlin.Boolean>(1), Function1<ProduceMode?, kotlin.Boolean> {
    override fun invoke(p1: ProduceMode?): kotlin.Boolean {
        return p1 === ProduceMode.AUTO
    }
}
