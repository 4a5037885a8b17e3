package com.cs.bd.bdMediation.core.business.statistic

/**
 * All fields default to 0 or empty, so callers name only the fields an event uses.
 */
data class Statistic103Params(
    var funId: Int = 0,// 功能点
    var sender: String = "",// 模块名称
    var operationCode: String = "",// 功能操作码
    var operationResult: String = "",// 操作结果
    var entrance: String = "",// 子入口
    var tabCategory: String = "",// 所属tab页
    var position: String = "",// 位置
    var associatedObj: String = "",// 关联对象
    var advertId: String = "",// 广告位
    var remark: String = ""// 备注
)
