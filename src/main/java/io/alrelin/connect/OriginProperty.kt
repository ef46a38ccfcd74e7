/*
 * Holds the fragment's origin reference, which TaskTextColumn maps to Cluster.Connect.Connector
 * when it opens the viewer modal.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.views.popups.LargeTextViewerFragment

import kotlin.reflect.KProperty1

val OriginProperty: KProperty1<LargeTextViewerFragment, AnalyticsObject?> =
  LargeTextViewerFragment::origin
