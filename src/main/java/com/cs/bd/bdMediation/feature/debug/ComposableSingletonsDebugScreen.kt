package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Lambdas held once here are reused as the same instances on every recomposition. Index order does
 * not follow the suffixes of the values they hold.
 */
object ComposableSingletonsDebugScreen {

    internal val lambda1: @Composable (RowScope.() -> Unit) = debugScreenLambda1

    /**
     * Here lambda2 holds debugScreenLambda12, not debugScreenLambda2, so look each one up by name.
     */
    internal val lambda2: @Composable (RowScope.() -> Unit) = debugScreenLambda12

    internal val lambda3: @Composable (RowScope.() -> Unit) = debugScreenLambda22

    internal val lambda4: @Composable (RowScope.() -> Unit) = debugScreenLambda23

    /**
     * lambda5 and lambda6 have no RowScope receiver, so they cannot be passed where Row content is
     * expected.
     */
    internal val lambda5: @Composable () -> Unit = debugScreenLambda24

    internal val lambda6: @Composable () -> Unit = debugScreenLambda25

    internal val lambda7: @Composable (RowScope.() -> Unit) = debugScreenLambda26

    internal val lambda8: @Composable (RowScope.() -> Unit) = debugScreenLambda27

    internal val lambda9: @Composable (RowScope.() -> Unit) = debugScreenLambda28

    internal val lambda10: @Composable (RowScope.() -> Unit) = debugScreenLambda2

    internal val lambda11: @Composable (RowScope.() -> Unit) = debugScreenLambda3

    internal val lambda12: @Composable (RowScope.() -> Unit) = debugScreenLambda4

    internal val lambda13: @Composable (RowScope.() -> Unit) = debugScreenLambda5

    internal val lambda14: @Composable (RowScope.() -> Unit) = debugScreenLambda6

    internal val lambda15: @Composable (RowScope.() -> Unit) = debugScreenLambda7

    internal val lambda16: @Composable (RowScope.() -> Unit) = debugScreenLambda8

    internal val lambda17: @Composable (RowScope.() -> Unit) = debugScreenLambda9

    internal val lambda18: @Composable (RowScope.() -> Unit) = debugScreenLambda10

    internal val lambda19: @Composable (RowScope.() -> Unit) = debugScreenLambda11

    internal val lambda20: @Composable (RowScope.() -> Unit) = debugScreenLambda13

    internal val lambda21: @Composable (RowScope.() -> Unit) = debugScreenLambda14

    internal val lambda22: @Composable (RowScope.() -> Unit) = debugScreenLambda15

    internal val lambda23: @Composable (RowScope.() -> Unit) = debugScreenLambda16

    internal val lambda24: @Composable (RowScope.() -> Unit) = debugScreenLambda17

    internal val lambda25: @Composable (RowScope.() -> Unit) = debugScreenLambda18

    internal val lambda26: @Composable (RowScope.() -> Unit) = debugScreenLambda19

    internal val lambda27: @Composable (RowScope.() -> Unit) = debugScreenLambda20

    internal val lambda28: @Composable (RowScope.() -> Unit) = debugScreenLambda21
}
