package io.alrelin.acls

import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.views.components.blockCard
import tornadofx.Fragment
import tornadofx.addClass
import tornadofx.vbox

class SecurityView : Fragment("ACLs") {

    /**
     * Controllers come from this fragment's scope, so views sharing a scope share instances.
     */
    val kafkaAdminController: KafkaAdminController by SecurityViewKafkaAdminControllerDelegate(scope, null)

    val infoBlocksController: InfoBlocksController by SecurityViewInfoBlocksControllerDelegate(scope, null)

    val featureController: FeatureController by SecurityViewFeatureControllerDelegate(scope, null)

    /**
     * Stretches to all available width and is styled as a block.
     */
    override val root = vbox {
        blockCard(SecurityViewRootBlock(this@SecurityView))

        addClass("block")
        maxWidth = Double.MAX_VALUE
    }
}
