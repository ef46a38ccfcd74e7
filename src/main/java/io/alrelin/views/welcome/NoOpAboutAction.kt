/*
 * Empty hook run on the About fragment before it opens.
 */
package io.alrelin.views.welcome

import tornadofx.Component

object NoOpAboutAction : (Component) -> Unit {

    override fun invoke(uf: Component) {

    }

}
