/*
 * Sets up the welcome screen's cluster list. The list is enabled only while the view is both
 * logged in and verified, uses ClusterListItemFragment cells, and fires ClusterSet when the user
 * picks an enabled cluster with a single click.
 */
package io.alrelin.views.welcome

import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import javafx.scene.text.TextAlignment
import tornadofx.addClass
import tornadofx.enableWhen
import tornadofx.label
import tornadofx.onUserSelect
import tornadofx.hgrow
import tornadofx.style

class ClusterListConfigurer(private val view: WelcomeScreenView) : (ListView<ClusterConfigurationJson>) -> Unit {
    override fun invoke(listView: ListView<ClusterConfigurationJson>) {
        listView.enableWhen(view.isLoggedIn.and(view.isVerified))
        listView.hgrow = Priority.ALWAYS

        // The text is chosen once, when invoke runs: an empty clusters.all gives the welcome text,
        // and otherwise the no-match text is used. It is not re-evaluated afterwards.
        listView.placeholder = listView.label(
                if (view.clusters.all.isEmpty()) "Welcome!\n\nAlrelin helps you to\n manage your Kafka clusters.\nStart by adding one and let's rock on!" else "No cluster matching search...") {
            style { textAlignment = TextAlignment.CENTER }
        }
        listView.addClass(AlrelinStyles.hoverListView, AlrelinStyles.clusterSelection)

        listView.onUserSelect(1) {cluster ->
            if (view.clusters.isEnabled(cluster)) {
                listView.selectionModel.clearSelection()
                view.fire(ClusterSet(cluster))
            }
        }

        with(view) { listView.cellFragment(ClusterListItemFragment::class) }
    }
}
