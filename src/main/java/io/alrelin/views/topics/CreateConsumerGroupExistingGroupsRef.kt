/*
 * Holds an unbound reference to CreateConsumerGroupFragment's existingGroups property, readable
 * from any instance.
 */
package io.alrelin.views.topics

internal val createConsumerGroupExistingGroupsRef = CreateConsumerGroupFragment::existingGroups
