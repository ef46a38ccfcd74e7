package io.alrelin.views.schemaregistry

import io.alrelin.safeConfirm

class SubjectsToolbarLoadAllAction(private val view: SchemaRegistryView): () -> Unit {
    override fun invoke() {
        // Asks for confirmation first; the load runs only when the user accepts,
        // since loading every subject's details can be slow.
        view.safeConfirm(
                "Load all details",
                "You have many subjects (${view.allSubjects.size}) in your registry therefore we did not load every details automatically.\nYou can hide some columns to limit what to load.\n\nDo you confirm that you want to load details? " +
                        "(compatibility, schemas..) " +
                        "(this may take some time)"
        ) { LoadDetailsAction(view)() }
    }
}
