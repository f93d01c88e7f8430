/*
 * Declares the user id and the alert title, body and button texts an alert needs.
 */
package unnamed

interface AlertTextProvider {
    val userId: String
    val alertTitleText: String
    val alertBodyText: String
    val alertContinueButtonText: String
    val alertCloseButtonText: String
}
