/*
 * Builds the static introduction page of the reset form. It explains why resetting a Kafka Streams
 * application is needed and then lists the steps a reset involves. It holds no state, so a single
 * object serves every call to content().
 */
package io.alrelin.kstreams.reset

import io.alrelin.kjavafx.kExtensions.paddingV
import io.alrelin.kjavafx.kExtensions.wrap
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.addClass

internal object GettingStartedContent: SettingContent {

    /**
     * A new node tree is built on each call. The argument-less klabel sits between the opening
     * sentence and the grey explanation as a spacer.
     */
    override fun content(): VBox =
        kComponents.kvbox(
            kComponents.klabel(KUnion.Raw("Resetting a Kafka Streams application allows you to reprocess its inputs from scratch.")),
            kComponents.klabel(),
            (kComponents.klabel(KUnion.Raw("It's useful in development to test things (instead of creating random application IDs) or in production when we alter our Kafka Streams application topology. It's also necessary: the behavior of a Kafka Streams application could be incoherent and buggy when its topology changes, but it's not reset.")).apply { addClass(AlrelinStyles.lightGraphiteTextFill) }).wrap(),
            kComponents.separatorV(),
            (kComponents.klabel(KUnion.Raw("Resetting a Kafka Streams application consists of a few quick steps:"))).paddingV(5),
            kComponents.ksteps(
                "Set the input topics offsets of the application to their beginning",
                "Set the intermediate topics offsets to their ending or simply remove these topics",
                "Remove the internal topics (that will clear their committed offsets)",
                "(You) Cleanup the local state stores of your application"
            )
        ).apply {
            alignment = Pos.TOP_LEFT
        }
}
