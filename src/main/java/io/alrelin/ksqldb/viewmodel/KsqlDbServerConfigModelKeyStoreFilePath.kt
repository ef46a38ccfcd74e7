/*
 * Keeps a reusable reference to KsqlDbServerConfigJson's keyStoreFilePath member.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson

val KsqlDbServerConfigModelKeyStoreFilePath = KsqlDbServerConfigJson::keyStoreFilePath
