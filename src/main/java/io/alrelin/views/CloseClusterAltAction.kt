/*
 * Fires CloseCluster on the main view, exactly as CloseClusterAction does.
 */
package io.alrelin.views

class CloseClusterAltAction(val mainView: MainView): () -> Unit by {
    mainView.fire(CloseCluster)
}
