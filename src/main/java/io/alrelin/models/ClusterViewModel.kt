/*
 * Groups a consumers and a producers view model, created with each instance.
 */
package io.alrelin.models

class ClusterViewModel : Model() {

    val consumers = ConsumersViewModel()
    val producers = ProducersViewModel()

}
