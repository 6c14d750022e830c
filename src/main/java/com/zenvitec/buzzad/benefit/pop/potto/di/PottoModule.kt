/*
 * Dagger wiring for the lottery feature. It resolves PottoConfig from the pop unit's config,
 * builds the Retrofit client for the lottery endpoint and creates a NativeAdLoader for the ad unit
 * named in that PottoConfig. It also binds PottoViewModel into the ViewModel map keyed by class,
 * so every other Potto binding depends on the config lookup succeeding.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.network.RetrofitFactory
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig
import com.zenvitec.buzzad.benefit.pop.potto.PottoViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.dagger.base.ViewModelKey
import com.zenvitec.lottery.di.LotteryHttpClient
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

@Module
internal object PottoModule {
    @Provides
    fun providePottoConfig(@PopUnitId popUnitId: String, config: BuzzAdBenefitBaseConfig): PottoConfig {
        val unitConfig = config.getUnitConfig(popUnitId, PopConfig::class.java)
        // Throws IllegalStateException with this message when the pop unit has no PopConfig or the
        // PopConfig has no pottoConfig. The !! below exists because the smart cast is not carried
        // over to the property.
        check(unitConfig != null && unitConfig.pottoConfig != null) {
            "Add PopConfig to BuzzAdBenefit and potto unit id must not be null to use Potto module"
        }
        return unitConfig.pottoConfig!!
    }

    @Provides
    @LotteryHttpClient
    fun provideLotteryRetrofit(context: Context): Retrofit =
        RetrofitFactory
            .create(
                context,
                BuzzAdBenefitCore.getLotteryUrl()
            )

    /**
     * Uses the unit id inside PottoConfig, not the pop unit id.
     */
    @Provides
    @PottoAdLoader
    fun providePottoAdLoader(pottoConfig: PottoConfig) =
        NativeAdLoader(pottoConfig.unitId)

    @Module
    abstract class PottoBindingModule {
        // Lets a map-based ViewModel factory create PottoViewModel from its class key.
        @Binds
        @IntoMap
        @ViewModelKey(PottoViewModel::class)
        abstract fun providePottoViewModel(pottoViewModel: PottoViewModel): ViewModel
    }
}
