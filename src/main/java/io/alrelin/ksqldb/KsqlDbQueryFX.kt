/*
 * Observable UI model of one ksqlDB query, made from a Query by fromQuery. Constructor fields stay
 * fixed and set the output type once; the JavaFX properties hold the parts that views bind to and
 * change.
 */
package io.alrelin.ksqldb

import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.model.KsqlDbQueryState
import io.alrelin.ksqldb.model.Query

import java.util.regex.Pattern

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections

import tornadofx.getValue
import tornadofx.setValue

data class KsqlDbQueryFX(
    val originService: KsqlDbServerConfig,
    val id: String,
    val sinks: List<String>,
    val sinkKafkaTopics: List<String>,
    val queryString: String,
    val originalState: KsqlDbQueryState,
) {
    companion object {
        /**
         * The whole text must start with CREATE TABLE, after optional whitespace and in any letter
         * case.
         */
        private val pat = Pattern.compile(
            "^\\s*CREATE\\s+TABLE\\s+.*",
            Pattern.MULTILINE or Pattern.CASE_INSENSITIVE
        )

        fun fromQuery(res: Query): KsqlDbQueryFX {
            return KsqlDbQueryFX(
                res.svc, res.id, res.sinks, res.sinkKafkaTopics, res.queryString, res.state
            )
        }
    }


    /**
     * Newlines become spaces because dot does not cross lines and matches() needs the whole
     * string, so "create table t as" then a newline then "select ..." gives TO_TABLE, while CREATE
     * STREAM or INSERT INTO give TO_STREAM.
     */
    val type: KsqlDbQueryType = if (pat.matcher(queryString.replace('\n', ' ')).matches()) {
        KsqlDbQueryType.TO_TABLE
    } else {
        KsqlDbQueryType.TO_STREAM
    }

    val isSelectedProperty = SimpleBooleanProperty(false)
    var isSelected: Boolean by isSelectedProperty

    val executionPlanProperty = SimpleStringProperty()
    var executionPlan by executionPlanProperty

    val topologyProperty = SimpleStringProperty()
    var topology by topologyProperty

    val fieldsProperty = SimpleListProperty<FieldFX>(FXCollections.observableArrayList<FieldFX>())
    val fields by fieldsProperty

    val sourcesProperty = SimpleListProperty<String>(FXCollections.observableArrayList<String>())
    val sources by sourcesProperty

    /**
     * Starts at originalState, which stays unchanged; as a body property it is not part of
     * data-class equals or copy.
     */
    val stateProperty = SimpleObjectProperty<KsqlDbQueryState>(originalState)
    var state by stateProperty

    val windowTypeProperty = SimpleStringProperty()
    var windowType: String? by windowTypeProperty
}
