/*
 * Keeps a mutable reference that gets or sets any config's truststore file path.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import kotlin.reflect.KMutableProperty1

private val trustStoreFilePathReference: KMutableProperty1<KsqlDbServerConfigJson, String?> =
    KsqlDbServerConfigJson::trustStoreFilePath
