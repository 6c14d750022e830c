/*
 * Wraps the given PrivacyPolicyUseCase in a new PrivacyPolicyManager on each call, for the feed
 * component.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

public final class FeedModule_Companion_ProvidePrivacyPolicyManagerFactory {
  public static PrivacyPolicyManager providePrivacyPolicyManager(PrivacyPolicyUseCase privacyPolicyUseCase) {
    return new PrivacyPolicyManager(privacyPolicyUseCase);
  }
}
