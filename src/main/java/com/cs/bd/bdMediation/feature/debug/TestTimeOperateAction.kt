/*
 * Exposes testTimeOperate on the view model as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 测试时间运算动作
 */
private class TestTimeOperateAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.testTimeOperate()
    }
}
