package app.model

/**
 *
 * <p>领取宝箱的金币数量</p>
 */
data class BoxNumber(
    val OpenBoxNumber:Int, //  已经打开的箱子数
    val CloseBoxNumber:Int,
    val NextBoxTime:Int,
    val AllGold:Long) {
}
