package com.zenvitec.buzzad.benefit.core.extauth

import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager

/**
 * Feature config of an external sign-in provider: the host hands in the factory of its manager.
 */
class ExtauthProviderConfig(@JvmField val extauthProviderManagerFactory: ExtauthProviderManager.Factory?)
