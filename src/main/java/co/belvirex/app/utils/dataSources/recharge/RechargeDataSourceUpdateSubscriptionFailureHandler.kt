/*
 * Wraps a nullable Throwable in a UserException for the optional failure callback.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.utils.pokos.UserException

internal class RechargeDataSourceUpdateSubscriptionFailureHandler(private val failure: ((UserException) -> Unit)?): (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // With a null throwable, the UserException carries a null message.
        failure?.invoke(UserException(throwable?.localizedMessage))
    }
}
