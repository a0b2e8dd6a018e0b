package app.model

import app.enums.AdPosition

/**
 * <p>H5广告请求数据</p>
 */
data class GetH5AdReq(
        val AdveringSpaceName: AdPosition
) {
}
