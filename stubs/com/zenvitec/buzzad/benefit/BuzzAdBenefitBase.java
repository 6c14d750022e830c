// Stand-in for the BuzzAd Benefit ad SDK's base (an ad service, not served): it holds the
// configuration given to BuzzAdBenefit.init and the stand-in services built from it.
package com.zenvitec.buzzad.benefit;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.presentation.Launcher;

public class BuzzAdBenefitBase {
    /** Set by BuzzAdBenefit.init; null before. */
    public static BuzzAdBenefitBase instance;

    private final Context context;
    private final BuzzAdBenefitBaseConfig config;
    private final BuzzAdBenefitCore core = new BuzzAdBenefitCore();
    private final BenefitBaseComponent benefitBaseComponent;

    BuzzAdBenefitBase(Context context, BuzzAdBenefitConfig benefitConfig) {
        this.context = context;
        this.config = new BuzzAdBenefitBaseConfig(benefitConfig);
        PointManager pointManager = benefitConfig.getPointConfig() == null ? null : new PointManager(benefitConfig.getPointConfig());
        this.benefitBaseComponent = () -> pointManager;
    }

    public static BuzzAdBenefitBase getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public BuzzAdBenefitBaseConfig getConfig() {
        return config;
    }

    public BuzzAdBenefitCore getCore() {
        return core;
    }

    public Launcher getLauncher() {
        return Launcher.Companion.getDEFAULT();
    }

    public BenefitBaseComponent getBenefitBaseComponent() {
        return benefitBaseComponent;
    }

    /** The SDK's shared services. */
    public interface BenefitBaseComponent {
        /** Null unless the host configured the point feature. */
        PointManager pointManager();
    }
}
