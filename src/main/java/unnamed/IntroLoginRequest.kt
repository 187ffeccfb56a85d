package unnamed

/**
 * Posted by the claw sync view model when the agent is still being provisioned: the intro page
 * asks the user to sign in (or, with [requireLogin] false, only passes the premium gate) before
 * it goes on.
 */
data class IntroLoginRequest(val requireLogin: Boolean)
