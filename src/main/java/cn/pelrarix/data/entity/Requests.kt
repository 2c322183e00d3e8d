package cn.pelrarix.data.entity

/** Request bodies that only name the user, and the user's texts. */
data class TicketSearch(var userId: Int = 0)

/**
 * These bodies use userId, not userID as in User and AppOrder; keep the names the server reads.
 */
data class AppOrderSearch(var userId: Int = 0)

data class Exchange(var exchangeCode: String? = null, var userId: Int = 0)

data class Feedback(var userId: Int = 0, var content: String? = null)
