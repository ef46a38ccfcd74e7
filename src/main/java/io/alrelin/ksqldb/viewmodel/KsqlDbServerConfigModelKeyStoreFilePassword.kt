/*
 * Keeps a reusable reference to KsqlDbServerConfigJson's keyStoreFilePassword member.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

val KsqlDbServerConfigModelKeyStoreFilePassword = KsqlDbServerConfigJson::keyStoreFilePassword
