/*
 * Component callback whose body is empty, so invoking it changes nothing.
 */
package io.alrelin.views.welcome

import tornadofx.Component

object WelcomeScreenFindCallback : (Component) -> Unit {
    override fun invoke(component: Component) {

    }
}
