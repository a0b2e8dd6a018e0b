/*
 * Box-opening response: a coin count plus its BoxOpenResult state.
 */
package app.model

import app.enums.BoxOpenResult

data class OpenBoxRsp(
    val Coin:Int,
    val State : BoxOpenResult
) {

}
