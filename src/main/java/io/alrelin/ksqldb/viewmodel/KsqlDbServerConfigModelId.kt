/*
 * Keeps a reusable reference to KsqlDbServerConfigJson's id member.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

val KsqlDbServerConfigModelId = KsqlDbServerConfigJson::id
