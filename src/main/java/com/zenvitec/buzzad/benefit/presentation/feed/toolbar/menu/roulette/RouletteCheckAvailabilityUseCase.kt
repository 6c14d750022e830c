package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette

import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame

/** The roulette menu shows while the game is integrated. */
class RouletteCheckAvailabilityUseCase(private val sdkFeedGame: SdkFeedGame) {
    fun execute(): Boolean = sdkFeedGame.isIntegrated
}
