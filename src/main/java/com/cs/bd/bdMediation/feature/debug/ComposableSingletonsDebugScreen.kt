/*
 * Holds composable lambdas as object-level values, each forwarding to the invoke of another named
 * object or of a newly built DebugScreenText instance. The object sets each value once, on first
 * access, so callers that pass these as slot content get the same lambda instance on every
 * recomposition. Most take a RowScope receiver for row-shaped slots, while lambda5 and lambda6
 * take none.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsDebugScreen {

    /**
     * with brings the target object into scope so that invoke resolves against it, while the outer
     * RowScope receiver stays in scope as well.
     */
    internal val lambda3: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda22) { invoke() } }

    internal val lambda4: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda23) { invoke() } }

    internal val lambda5: @Composable () -> Unit = { DebugScreenLambda24.invoke() }

    internal val lambda6: @Composable () -> Unit = { DebugScreenLambda25.invoke() }

    internal val lambda7: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda26) { invoke() } }

    internal val lambda8: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda27) { invoke() } }

    internal val lambda9: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda28) { invoke() } }

    internal val lambda10: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda2) { invoke() } }

    /**
     * A new DebugScreenText3 is built every time this lambda runs, unlike the shared objects used
     * above.
     */
    internal val lambda11: @Composable (RowScope.() -> Unit) = { with(DebugScreenText3()) { invoke() } }

    internal val lambda12: @Composable (RowScope.() -> Unit) = { with(DebugScreenText4()) { invoke() } }

    internal val lambda13: @Composable (RowScope.() -> Unit) = { with(DebugScreenText5()) { invoke() } }

    internal val lambda14: @Composable (RowScope.() -> Unit) = { with(DebugScreenText6()) { invoke() } }

    internal val lambda15: @Composable (RowScope.() -> Unit) = { with(DebugScreenText7()) { invoke() } }

    internal val lambda16: @Composable (RowScope.() -> Unit) = { with(DebugScreenText8()) { invoke() } }

    internal val lambda17: @Composable (RowScope.() -> Unit) = { with(DebugScreenText9()) { invoke() } }

    internal val lambda27: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda20) { invoke() } }

    internal val lambda28: @Composable (RowScope.() -> Unit) = { with(DebugScreenLambda21) { invoke() } }
}
