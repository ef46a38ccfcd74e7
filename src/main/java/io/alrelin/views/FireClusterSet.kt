/*
 * When invoked, fires a ClusterSet event on the view carrying change.cluster.
 */
package io.alrelin.views

import io.alrelin.views.welcome.ClusterSet

internal class FireClusterSet (private val view: MainView, private val change: ChangeCluster) : () -> Unit {
  override fun invoke() {
    view.fire(ClusterSet(change.cluster))
  }
}
