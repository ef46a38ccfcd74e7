/*
 * Keeps a mutable property reference for reading or setting any config's truststore password.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import kotlin.reflect.KMutableProperty1

private val trustStoreFilePasswordReference: KMutableProperty1<KsqlDbServerConfigJson, String?> =
    KsqlDbServerConfigJson::trustStoreFilePassword
