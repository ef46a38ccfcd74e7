/*
 * Sets the view's stage height to 600 when given true or 280 when given false, then recentres it;
 * nothing happens while the stage is null.
 */
package io.alrelin.views.topics

internal class StageHeightAdjuster(private val view: CreateTopicView) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        view.currentStage?.height =
                if (!it) 280.0 else 600.0

        view.currentStage?.centerOnScreen()
    }
}
