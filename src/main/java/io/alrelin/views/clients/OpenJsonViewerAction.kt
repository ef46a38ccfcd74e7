/*
 * Opens the chosen subject's latest schema in a modal JSON viewer owned by the produce popup's
 * current window.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.views.popups.JsonViewerFragment

internal class OpenJsonViewerAction(private val popup: ProducePopup, private val settings: ProduceDataSettings): () -> Unit {
    override fun invoke() {
        // settings must be ProtobufDataSettings, or the cast throws ClassCastException. After the
        // cast, Kotlin smart-casts settings for the later reads. The file name follows the
        // subject, so subject orders gives schema_orders.proto.
        val jsonViewer: JsonViewerFragment = popup.find(mapOf(
            JsonViewerFragment::customTitle to (settings as ProduceDataSettings.ProtobufDataSettings).subject,
            JsonViewerFragment::json to settings.schemaProperty.value,
            JsonViewerFragment::defaultFilename to "schema_${settings.subjectProperty.value}.proto",
            JsonViewerFragment::origin to Cluster.Topics.Produce
        ), JsonViewerConfigurer)

        jsonViewer.openModal(owner = popup.currentWindow)
    }

}
