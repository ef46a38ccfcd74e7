package io.alrelin.ksqldb

import io.alrelin.common.scala.features.KsqlQueries
import io.alrelin.feature.FeatureController
import javafx.beans.binding.BooleanBinding
import tornadofx.find

/**
 * ksqlDB features as bindings, read from the feature controller of the default scope.
 */
object KsqlDbFeatures {
    /** True while the plan grants the ksqlDB queries. */
    val hasKsqlQueriesBinding: BooleanBinding by lazy { find<FeatureController>().featureActive(KsqlQueries.instance) }
}
