/*
 * Empty hook run on the feedback fragment before it opens.
 */
package io.alrelin.views.welcome

import tornadofx.Component

object NoOpFeedbackAction : (Component) -> Unit {
    override fun invoke(uf: Component) {

    }

}
