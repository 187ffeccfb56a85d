/*
 * Event marking that a send began; equality and copy use only the four constructor values.
 */
package unnamed

data class SendStarted(
    val reviseSourcePptId: String,
    val expectDoc: Boolean,
    val origin: ChatSheetType,
    val trigger: String,
) : ActionSink() {
    /**
     * Body properties sit outside the data-class equals, copy and components, and stay "" and true
     * for every instance.
     */
    val messageId: String = ""
    val awaitFirstDoc: Boolean = true

    override fun hashCode(): Int {
        var result = reviseSourcePptId.hashCode() * 31
        result = (result + expectDoc.hashCode()) * 31
        result = (result + awaitFirstDoc.hashCode()) * 31
        result = (result + origin.hashCode()) * 31
        return result + trigger.hashCode()
    }

    override fun toString(): String {
        return "SendStarted(messageId=$messageId, reviseSourcePptId=$reviseSourcePptId, expectDoc=$expectDoc, " +
            "awaitFirstDoc=$awaitFirstDoc, origin=$origin, trigger=$trigger)"
    }
}
