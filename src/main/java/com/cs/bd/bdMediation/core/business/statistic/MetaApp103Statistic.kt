/*
 * Uses Base103Statistic's upload unchanged, with the default log id 103.
 */
package com.cs.bd.bdMediation.core.business.statistic

/**
 * 103统计上传
 */
object MetaApp103Statistic : Base103Statistic() {

    override val logId = 103
}
