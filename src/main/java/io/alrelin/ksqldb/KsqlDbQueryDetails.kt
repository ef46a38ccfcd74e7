/*
 * Shows one ksqlDB query's state, sources and topology in two cards, and fills them in by asking
 * the service to explain that query. Every label and the text area bind to properties of the
 * passed fx object, so load only writes results into fx and the view updates on its own. The
 * loading flag is shared with the state row, which shows a progress graphic while it is true.
 * Coroutines run on the JavaFx dispatcher, so those property writes happen on the UI thread.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kjavafx.kDialogs
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card
import javafx.beans.property.SimpleBooleanProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.addClass
import tornadofx.gridpane
import tornadofx.label
import tornadofx.row
import tornadofx.stringBinding
import tornadofx.textarea
import tornadofx.vbox

class KsqlDbQueryDetails :
    RefreshableFragment(Cluster.Ksqldb.Query, "ksqlDB QUERY"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    val svc: KsqlDbService by param()
    val fx: KsqlDbQueryFX by param()

    private val kafkaAdminController: KafkaAdminController by inject(scope)
    internal val featureController: FeatureController by inject(scope)

    /**
     * Evaluated when the fragment is built; the !! throws if no cluster is selected at that
     * moment.
     */
    internal val cluster = kafkaAdminController.selectedCluster!!

    internal val loading = SimpleBooleanProperty()

    override val root = vbox(10) {
        card {
            vbox {
                label(fx.id, op = KsqlDbQueryDetailsCardLabelStyle)
                gridpane {
                    row(op = KsqlDbQueryDetailsStateRow(this@KsqlDbQueryDetails))
                    row {
                        with(kExtensions) { label("Sources: ").bold() }
                        // Binding, not a snapshot: a sources list of A and B shows as "A, B" and
                        // changes whenever fx.sources is reset.
                        label(fx.sourcesProperty.stringBinding(op = KsqlDbQueryDetailsSourcesJoin))
                    }
                }
            }
        }

        card {
            label("Topology") { addClass(AlrelinStyles.cardHeader) }
            textarea(fx.topologyProperty) { isEditable = false }
        }
    }

    override fun load(forceRefresh: Boolean) {
        launch {
            loading.value = true

            val description = svc.explainQuery(fx.id)
            // A Left shows an error dialog and leaves fx as it was; a Right copies each described
            // field of the query into fx.
            when (description) {
                is Either.Left -> with(kDialogs) {
                    this@KsqlDbQueryDetails.showError("Error explaining Query ${fx.id}", description.value)
                }
                is Either.Right -> {
                    val response = description.value
                    val src = response.queryDescription
                    fx.topology = src.topology
                    fx.executionPlan = src.executionPlan
                    fx.state = src.state
                    fx.sources.setAll(src.sources)
                    fx.windowType = src.windowType
                    fx.fields.setAll(src.fields.map { FieldFX.from(it, FieldLevelDepth.ROOT) })
                }
            }
            loading.value = false
        }
    }

}
