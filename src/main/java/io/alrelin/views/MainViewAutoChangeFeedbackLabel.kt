/*
 * Puts a random entry of feedbackLabels into feedbackLabel; an empty feedbackLabels throws.
 */
package io.alrelin.views

import kotlin.random.Random

internal fun MainView.setRandomFeedbackLabel() {
    this.feedbackLabel.value = feedbackLabels.random(Random)
}
