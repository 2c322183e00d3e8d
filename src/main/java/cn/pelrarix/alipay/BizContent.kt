package cn.pelrarix.alipay

/** Alipay's biz_content: the order's fields, named as Alipay reads them. */
class BizContent {
    /**
     * The snake_case names are the keys Alipay reads, so keep them as they are.
     */
    var subject: String? = null
    var body: String? = null
    var out_trade_no: String? = null
    var total_amount: String? = null
    var timeout_express: String? = null
}
