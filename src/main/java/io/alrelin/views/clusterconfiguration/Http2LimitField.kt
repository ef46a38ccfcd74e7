/*
 * Adds a text field to the given form field and hands its setup to Http2LimitTextField with the
 * same model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Field
import tornadofx.textfield

class Http2LimitField(private val ksqlDbServerSelected: KsqlDbServerConfigModel): (Field) -> Unit {
  override fun invoke(fieldHttp2Limit: Field) {
    fieldHttp2Limit.textfield(op = Http2LimitTextField(ksqlDbServerSelected))
  }
}
