/*
 * Keeps a reusable reference to KsqlDbServerConfigJson's http2MultiplexingLimitProperty member.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

val KsqlDbServerConfigModelHttp2MultiplexingLimit = KsqlDbServerConfigJson::http2MultiplexingLimitProperty
