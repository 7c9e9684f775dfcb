/*
 * Holds five integer identifiers or type codes plus a payment display name.
 */
package com.landarix.hnxy.data.model

data class PayType(

    var id: Int,
    var payId: Int,
    var interfaceId: Int,
    var payType: Int,
    var paymentType: Int,
    var paymentName: String
) {

}
