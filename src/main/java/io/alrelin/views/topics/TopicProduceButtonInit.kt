/*
 * Sets up an existing button so that clicking fires OpenProducer with the view's topic name and
 * window. It also sets a 16px font and 5px by 10px padding.
 */
package io.alrelin.views.topics

import io.alrelin.views.OpenProducer
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.box
import tornadofx.px
import tornadofx.style

internal class TopicProduceButtonInit(private val view: TopicView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action {
            view.fire(OpenProducer(view.topic.name, view.currentWindow))
        }
        button.style {
            fontSize = 16.px
            padding = box(5.px, 10.px)
        }
    }
}
