/*
 * One shared, payload-free instance of a ChangeMainViewEvents subtype, declared as a Kotlin
 * object.
 */
package io.alrelin.views

object ChangeMainViewToTopics : ChangeMainViewEvents()
