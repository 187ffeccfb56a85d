package unnamed

// Moved out of ParcelUtils: the template request helper whose only callers (DefaultTemplateLoader,
// TemplateLoadTask) are out of the build; it names RemoteApi/RemoteApiImpl, which no file holds.
object ParcelUtilsUnwired {

    /**
     * Fills in the defaults of [RemoteApi]'s request for every bit set in [mask].
     */
    public suspend fun requestWithDefaults(
        api: RemoteApi,
        query: String?,
        page: Int?,
        size: Int?,
        label: String?,
        tag: String?,
        note: String?,
        extra: String?,
        mask: Int,
    ): Any?
    {
        // A set bit passes null for that argument; mask 0x0C nulls size and label. The sixth and
        // seventh arguments are always null.
        val sizeArg = if ((mask and 4) != 0) null else size
        val labelArg = if ((mask and 8) != 0) null else label
        val tagArg = if ((mask and 0x10) != 0) null else tag
        val noteArg = if ((mask and 0x80) != 0) null else note
        val extraArg = if ((mask and 0x100) != 0) null else extra
        return (api as RemoteApiImpl).request(query, page, sizeArg, labelArg, tagArg, null, null, noteArg, extraArg)
    }
}
