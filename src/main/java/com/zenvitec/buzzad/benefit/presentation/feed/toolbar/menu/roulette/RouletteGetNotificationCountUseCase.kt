package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette

import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame

/** The roulette menu's badge: the game's chances left, none while it is not integrated. */
class RouletteGetNotificationCountUseCase(private val sdkFeedGame: SdkFeedGame) {
    fun execute(): Int = 0
}
