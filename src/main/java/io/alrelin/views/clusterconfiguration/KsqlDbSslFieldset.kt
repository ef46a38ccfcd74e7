/*
 * Fills a fieldset with three labelled rows in call order: key store, trust store, then HTTP2
 * multiplexing limit. Each row is built by its own setup object over the same server model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Fieldset
import tornadofx.field

class KsqlDbSslFieldset(private val ksqlDbServerSelected: KsqlDbServerConfigModel): (Fieldset) -> Unit {
  override fun invoke(sslFieldSet: Fieldset) {
    sslFieldSet.field("Key Store", op = KsqlDbKeyStoreField(ksqlDbServerSelected))
    sslFieldSet.field("Trust Store", op = TrustStoreFieldSetup(ksqlDbServerSelected))
    sslFieldSet.field("HTTP2 Multiplexing limit", op = Http2LimitField(ksqlDbServerSelected))
  }
}
