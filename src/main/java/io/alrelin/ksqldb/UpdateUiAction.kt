/*
 * Callable that applies one batch: its copied row count raises the dialog statistics, and
 * newValues replace the shown rows.
 */
package io.alrelin.ksqldb

import io.confluent.ksql.api.client.Row

import kotlin.jvm.internal.Ref

class UpdateUiAction(
    private val dialog: KsqlDbQueryDialog,
    private val copyNewBuffer: Ref.ObjectRef<List<KsqlQueryRow.TypedData>>,
    private val newValues: List<Row>
) : () -> Unit {
    override fun invoke() {
        dialog.dataStatistics.value = dialog.dataStatistics.value.add(copyNewBuffer.element.size)
        dialog.dataInView.setAll(newValues)
    }
}
