/*
 * A list item holding a session id, message id, image URL and footer.
 */
package unnamed

import kotlin.String

data class Card(
val sessionId: String,
val messageId: String,
val imageUrl: String,
val footer: String,
    ) : ListItem()
