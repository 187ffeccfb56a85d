/*
 * Wraps a ClawAutomationCreateBody as a CreateRequest subtype whose equality, hash code and text
 * form all come from that body alone.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAutomationCreateBody

class AutomationCreateSuccess(
    val body: ClawAutomationCreateBody
) : CreateRequest() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutomationCreateSuccess) return false

        if (body != other.body) return false

        return true
    }

    override fun hashCode(): Int {
        return body.hashCode()
    }

    override fun toString(): String {
        return "Ok(body=$body)"
    }
}
