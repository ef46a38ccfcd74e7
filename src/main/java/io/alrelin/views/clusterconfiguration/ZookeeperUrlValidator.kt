/*
 * Validates a Zookeeper URL in tornadofx validator form by delegating to KafkaCluster's
 * checkZookeeperUrl; a null result means no message.
 */
package io.alrelin.views.clusterconfiguration

import tornadofx.ValidationContext
import tornadofx.ValidationMessage

internal object ZookeeperUrlValidator : (ValidationContext, String?) -> ValidationMessage? {
    override fun invoke(context: ValidationContext, typing: String?): ValidationMessage? =
        with(KafkaCluster) { context.checkZookeeperUrl(typing) }
}
