/*
 * Adds the instance actions to a box, each gated through featureAware on a feature and the view's
 * feature controller.
 */
package io.alrelin.ksqldb

import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.KsqlQueries
import io.alrelin.common.scala.features.KsqlQueriesMetadata
import io.alrelin.feature.featureAware
import javafx.scene.layout.VBox

class InstancesContentBuilder(private val view: KsqlDbView) : Function2<VBox, Number?, Unit> {
  override fun invoke(vBox: VBox, it: Number?) {

    with(vBox) {
      // The query menu depends on KsqlQueries alone.
      vBox.featureAware(KsqlQueries.getInstance(), featureController = view.featureController, op = QueryMenuBuilder(view))

      // The run-script box needs KsqlQueriesMetadata and also passes KsqlQueries as an extra
      // feature to the same gate.
      vBox.featureAware(KsqlQueriesMetadata.getInstance(), arrayOf<Feature>(KsqlQueries.getInstance()), featureController = view.featureController, op = RunScriptHBoxBuilder(view))
    }
  }
}
