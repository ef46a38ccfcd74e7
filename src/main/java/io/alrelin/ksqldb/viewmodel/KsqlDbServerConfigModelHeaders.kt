/*
 * Keeps a reusable reference to KsqlDbServerConfigJson's headersProperty member.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

val KsqlDbServerConfigModelHeaders = KsqlDbServerConfigJson::headersProperty
