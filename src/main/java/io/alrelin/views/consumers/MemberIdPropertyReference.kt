/*
 * Top-level reference to MemberDescription's memberIdProperty member, visible across the module.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription

internal val memberIdPropertyReference = MemberDescription::memberIdProperty
