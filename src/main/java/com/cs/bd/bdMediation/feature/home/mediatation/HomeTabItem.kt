/*
 * Defines the home tabs as singletons, each pairing a title string resource, a mutable id and a
 * composable that draws its page. WhiteNoise shows its own screen, while the other three tabs all
 * pass their current id to the music page.
 */
package com.cs.bd.bdMediation.feature.home.mediatation

import androidx.compose.runtime.Composable
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.home.mediatation.music.MusicPage
import com.cs.bd.bdMediation.feature.whiteNoise.WhiteNoiseScreen

interface HomeTabItem {
    val titleResId: Int
    /**
     * The flag says whether the tab is selected; only WhiteNoise passes it on.
     */
    val screen: @Composable (Boolean) -> Unit
    /**
     * Mutable so callers can replace a default; the screen lambdas read id each time they run, so
     * a new value reaches later compositions.
     */
    var id: Long

    /**
     * Starting ids for each tab object until something reassigns them.
     */
    companion object {
        val whiteNoiseDefaultId = 1294316174275907584L
        val musicDefaultId = 1294316233885356032L
        val meditationDefaultId = 1313471572576702464L
        val storyDefaultId = 1313471623424249856L
    }

    data object WhiteNoise : HomeTabItem {
        override var id: Long = whiteNoiseDefaultId
        override val titleResId: Int = StringResources.sl_sleepaid_tab1
        override val screen = @Composable { isSelected: Boolean -> WhiteNoiseScreen(isSelected) }
    }

    data object Music : HomeTabItem {
        override var id: Long = musicDefaultId
        override val titleResId: Int = StringResources.sl_sleepaid_tab2
        /**
         * isSelected is ignored here; id is the only input to the page.
         */
        override val screen = @Composable { isSelected: Boolean ->
            MusicPage(id)
        }
    }

    data object Meditation : HomeTabItem {
        override var id: Long = meditationDefaultId
        override val titleResId: Int = StringResources.sl_sleepaid_TabMed
        override val screen = @Composable { isSelected: Boolean ->
            MusicPage(id)
        }
    }

    data object Story : HomeTabItem {
        override var id: Long = storyDefaultId
        override val titleResId: Int = StringResources.sl_sleepaid_TabStory
        override val screen = @Composable { isSelected: Boolean ->
            MusicPage(id)
        }
    }
}
