/*
 * Adds one fieldset to the form and delegates filling it to KsqlDbSslFieldset with the selected
 * server model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Form
import tornadofx.fieldset

/** SSL info form */
class KsqlDbForm(private val ksqlDbServerSelected: KsqlDbServerConfigModel) : (Form) -> Unit {
  override fun invoke(formSsl: Form) {
    formSsl.fieldset(op = KsqlDbSslFieldset(ksqlDbServerSelected))
  }
}
