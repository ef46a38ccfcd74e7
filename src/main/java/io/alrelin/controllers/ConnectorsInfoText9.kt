package io.alrelin.controllers

object ConnectorsInfoText9 : (Int?) -> String? {
    /**
     * Null stays null; otherwise the plain decimal text.
     */
    override fun invoke(value: Int?): String? = value?.toString()
}
