/*
 * Immutable snapshot of the chat screen state: profile header, model picker, input box, quota and
 * membership banners, draft attachments and history loading. Several properties are open, so a
 * subclass can override them, and equals, hashCode and toString read those through their getters.
 * Equality and the hash both cover all 25 properties, so changing any single flag yields an
 * unequal state.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawModelBean

/**
 * subscribeStatus is the only nullable property; all the others must be supplied non-null.
 */
open class UiState5(
    val profileName: String,
    val headerStatus: HeaderStatus,
    open val models: List<*>,
    open val selectedModel: ClawModelBean,
    val modelsChipLoading: Boolean,
    val showModelRetry: Boolean,
    open val inputText: String,
    val inputHintRes: Int,
    open val bannerVisible: Boolean,
    val inputEnabled: Boolean,
    val sendBlockedByQuota: Boolean,
    val sendAsStop: Boolean,
    val displayedAnswering: Boolean,
    val showWelcome: Boolean,
    val showExpired: Boolean,
    val showQuotaBanner: Boolean,
    val showRefresh: Boolean,
    val refreshSpinning: Boolean,
    val quotaResetAtMillis: Long,
    open val subscribeStatus: String?,
    val membershipExpiresAtMillis: Long,
    val hasDraftFiles: Boolean,
    open val draftEpoch: Int,
    val historyLoading: Boolean,
    val entryPending: Boolean
) {
    /**
     * Checks the 25 properties in declaration order and returns false at the first difference.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is UiState5) {
            return false
        }
        val uiState5 = obj
        if (this.profileName != uiState5.profileName) {
            return false
        }
        if (this.headerStatus != uiState5.headerStatus) {
            return false
        }
        // Uses the list's own equals, so a new list holding the same elements in the same order
        // counts as equal.
        if (this.models != uiState5.models) {
            return false
        }
        if (this.selectedModel != uiState5.selectedModel) {
            return false
        }
        if (this.modelsChipLoading != uiState5.modelsChipLoading) {
            return false
        }
        if (this.showModelRetry != uiState5.showModelRetry) {
            return false
        }
        if (this.inputText != uiState5.inputText) {
            return false
        }
        if (this.inputHintRes != uiState5.inputHintRes) {
            return false
        }
        if (this.bannerVisible != uiState5.bannerVisible) {
            return false
        }
        if (this.inputEnabled != uiState5.inputEnabled) {
            return false
        }
        if (this.sendBlockedByQuota != uiState5.sendBlockedByQuota) {
            return false
        }
        if (this.sendAsStop != uiState5.sendAsStop) {
            return false
        }
        if (this.displayedAnswering != uiState5.displayedAnswering) {
            return false
        }
        if (this.showWelcome != uiState5.showWelcome) {
            return false
        }
        if (this.showExpired != uiState5.showExpired) {
            return false
        }
        if (this.showQuotaBanner != uiState5.showQuotaBanner) {
            return false
        }
        if (this.showRefresh != uiState5.showRefresh) {
            return false
        }
        if (this.refreshSpinning != uiState5.refreshSpinning) {
            return false
        }
        if (this.quotaResetAtMillis != uiState5.quotaResetAtMillis) {
            return false
        }
        // A null subscribeStatus equals only another null; the != operator handles null on either
        // side without throwing.
        if (this.subscribeStatus != uiState5.subscribeStatus) {
            return false
        }
        if (this.membershipExpiresAtMillis != uiState5.membershipExpiresAtMillis) {
            return false
        }
        if (this.hasDraftFiles != uiState5.hasDraftFiles) {
            return false
        }
        if (this.draftEpoch != uiState5.draftEpoch) {
            return false
        }
        if (this.historyLoading != uiState5.historyLoading) {
            return false
        }
        // Once every earlier property has matched, entryPending alone decides the result.
        return this.entryPending == uiState5.entryPending
    }

    /**
     * Builds the hash as a running fold seeded with profileName's hash times 31; each later
     * property is mixed in by a step chosen by its type.
     */
    override fun hashCode(): Int {
        var result = this.profileName.hashCode() * 31
        result = (this.headerStatus.hashCode() + result) * 31
        // Lists, booleans, strings, ints and longs go through the MapBuilder, StringUtils and
        // GeneralHelpers step helpers, each given the running result and 31; object and nullable
        // properties are mixed in inline.
        result = MapBuilder.hashList(this.models, result, 31)
        // selectedModel is non-null, so its hashCode is called directly.
        result = (this.selectedModel.hashCode() + result) * 31
        result = StringUtils.hashBoolean(this.modelsChipLoading, result, 31)
        result = StringUtils.hashBoolean(this.showModelRetry, result, 31)
        result = GeneralHelpers.hashString(this.inputText, result, 31)
        result = MapBuilder.hashInt(this.inputHintRes, result, 31)
        result = StringUtils.hashBoolean(this.bannerVisible, result, 31)
        result = StringUtils.hashBoolean(this.inputEnabled, result, 31)
        result = StringUtils.hashBoolean(this.sendBlockedByQuota, result, 31)
        result = StringUtils.hashBoolean(this.sendAsStop, result, 31)
        result = StringUtils.hashBoolean(this.displayedAnswering, result, 31)
        result = StringUtils.hashBoolean(this.showWelcome, result, 31)
        result = StringUtils.hashBoolean(this.showExpired, result, 31)
        result = StringUtils.hashBoolean(this.showQuotaBanner, result, 31)
        result = StringUtils.hashBoolean(this.showRefresh, result, 31)
        result = StringUtils.hashBoolean(this.refreshSpinning, result, 31)
        result = StringUtils.hashLong(this.quotaResetAtMillis, result, 31)
        // A null subscribeStatus contributes 0 but still goes through the multiply, so a running
        // result of 2 becomes 62.
        result = (result + (this.subscribeStatus?.hashCode() ?: 0)) * 31
        result = StringUtils.hashLong(this.membershipExpiresAtMillis, result, 31)
        result = StringUtils.hashBoolean(this.hasDraftFiles, result, 31)
        result = MapBuilder.hashInt(this.draftEpoch, result, 31)
        result = StringUtils.hashBoolean(this.historyLoading, result, 31)
        // entryPending is added without a final multiply, like the last field in the other
        // classes' folds; a Boolean hashes to 1231 for true and 1237 for false.
        return this.entryPending.hashCode() + result
    }

    /**
     * The text starts with "UiState(" rather than the class name and lists every property in
     * declaration order, which is worth knowing when searching logs.
     */
    override fun toString(): String {
        return "UiState(profileName=" + this.profileName + ", headerStatus=" + this.headerStatus + ", models=" + this.models + ", selectedModel=" + this.selectedModel + ", modelsChipLoading=" + this.modelsChipLoading + ", showModelRetry=" + this.showModelRetry + ", inputText=" + this.inputText + ", inputHintRes=" + this.inputHintRes + ", bannerVisible=" + this.bannerVisible + ", inputEnabled=" + this.inputEnabled + ", sendBlockedByQuota=" + this.sendBlockedByQuota + ", sendAsStop=" + this.sendAsStop + ", displayedAnswering=" + this.displayedAnswering + ", showWelcome=" + this.showWelcome + ", showExpired=" + this.showExpired + ", showQuotaBanner=" + this.showQuotaBanner + ", showRefresh=" + this.showRefresh + ", refreshSpinning=" + this.refreshSpinning + ", quotaResetAtMillis=" + this.quotaResetAtMillis + ", subscribeStatus=" + this.subscribeStatus + ", membershipExpiresAtMillis=" + this.membershipExpiresAtMillis + ", hasDraftFiles=" + this.hasDraftFiles + ", draftEpoch=" + this.draftEpoch + ", historyLoading=" + this.historyLoading + ", entryPending=" + this.entryPending + ")"
    }
}
