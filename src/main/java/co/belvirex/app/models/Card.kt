/*
 * Builds a Card from a space-separated description: the first word selects a brand drawable, and
 * the last word becomes lastDigits.
 */
package co.belvirex.app.models

import co.belvirex.app.R

class Card(val image: Int?, val lastDigits: String?) {

    companion object {

        fun newCard(description: String): Card {
            val cardInfo = description.split(" ")

            // An unrecognized brand word leaves the image null.
            val cardDrawable = when (cardInfo.firstOrNull()) {
                "AmericanExpress" -> R.drawable.ic_amex
                "MasterCard" -> R.drawable.ic_mastercard
                "DinersClub" -> R.drawable.ic_diners
                "JCB" -> R.drawable.ic_jcb
                "Visa" -> R.drawable.ic_visa
                "Discover" -> R.drawable.ic_discover
                else -> null
            }

            // For example, "Visa 4242" gives ic_visa and "4242".
            val lastCardDigits = cardInfo.lastOrNull()

            return Card(cardDrawable, lastCardDigits)
        }
    }
}
