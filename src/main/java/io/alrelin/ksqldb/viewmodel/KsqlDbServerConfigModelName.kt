/*
 * Keeps a reusable reference to KsqlDbServerConfigJson's name member.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

val KsqlDbServerConfigModelName = KsqlDbServerConfigJson::name
