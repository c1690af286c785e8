package no.evralia.cardboard.waitlist.domain

/**
 * Confirmation shown after joining a waitlist: the title and message of the server's receipt.
 */
data class WaitlistReceipt(val title: String, val message: String)
