/*
 * Keeps a reusable reference to KsqlDbServerConfigJson's authProperty member, usable wherever a
 * member reference is expected.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

val KsqlDbServerConfigModelAuth = KsqlDbServerConfigJson::authProperty
