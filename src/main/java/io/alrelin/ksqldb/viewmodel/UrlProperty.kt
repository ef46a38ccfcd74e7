/*
 * Holds a read-only reference that returns a config's URL property object, which may be null.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import javafx.beans.property.SimpleStringProperty
import kotlin.reflect.KProperty1

private val urlPropertyReference: KProperty1<KsqlDbServerConfigJson, SimpleStringProperty?> =
    KsqlDbServerConfigJson::urlProperty
