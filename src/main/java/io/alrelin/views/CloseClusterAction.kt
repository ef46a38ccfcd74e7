/*
 * Fires the CloseCluster event on the main view when invoked.
 */
package io.alrelin.views

class CloseClusterAction(val mainView: MainView): () -> Unit by {
    mainView.fire(CloseCluster)
}
