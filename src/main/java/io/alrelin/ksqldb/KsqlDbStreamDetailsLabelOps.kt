package io.alrelin.ksqldb

import io.alrelin.ago
import io.alrelin.human
import io.alrelin.ksqldb.model.KsqlDbQueryState
import io.alrelin.styles.AlrelinStyles
import javafx.beans.value.ObservableValue
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import tornadofx.booleanBinding
import tornadofx.objectBinding
import tornadofx.stringBinding
import tornadofx.toggleClass

/** The status label of a stream or table: marked as a warning while its queries are not running well. */
internal fun statusLabelOp(details: KsqlDbStreamDetails): Label.() -> Unit = {
    toggleClass(AlrelinStyles.warning, details.fx.statusProperty.booleanBinding {
        // PENDING_ERROR is also a warning. PAUSED, CREATED, REBALANCING and UNKNOWN are not.
        it == KsqlDbQueryState.ERROR || it == KsqlDbQueryState.UNRESPONSIVE || it == KsqlDbQueryState.PENDING_ERROR
    })
}

/** The last update label: its tooltip gives the time of the last message in local time. */
internal fun lastUpdateLabelOp(details: KsqlDbStreamDetails): Label.() -> Unit = {
    tooltipProperty().bind(details.fx.latestMessageTimestamp.objectBinding { ts -> ts?.let { Tooltip(it.human(false)) } })
}

/** The read queries count: its tooltip lists the reading queries' ids, one a line; none gives no tooltip. */
internal fun readQueriesLabelOp(details: KsqlDbStreamDetails): Label.() -> Unit = {
    tooltipProperty().bind(details.fx.readQueriesProperty.objectBinding {
        // A null or empty list binds a null tooltip, so no tooltip is shown rather than an empty
        // one.
        if ((it?.size ?: 0) > 0) Tooltip(it?.joinToString(separator = "\n") { query -> query.id }) else null
    })
}

/** Shows how long ago [timestamp] (epoch milliseconds) was, or "-" when there is none. */
internal fun Label.prettyRecordAgeProperty(timestamp: ObservableValue<Long?>) {
    // The text is recomputed only when the timestamp changes, not as time goes by.
    textProperty().bind(timestamp.stringBinding { it?.ago() ?: "-" })
}
