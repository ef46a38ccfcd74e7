package io.alrelin.views.schemaregistry

import kotlin.reflect.KProperty1

/**
 * Delegates every property operation to SubjectFX::name, so it reads the same name.
 */
object SubjectNameProperty : KProperty1<SubjectFX, String> by SubjectFX::name
