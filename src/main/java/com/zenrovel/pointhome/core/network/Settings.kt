/*
 * Reads the partner app's version code, version name and package name, plus an environment from
 * manifest metadata, and writes them into the one shared property object held by this singleton.
 */
package com.zenrovel.pointhome.core.network

import android.app.Application
import com.zenrovel.pointhome.core.utils.metaDataValue
import com.zenrovel.pointhome.core.utils.partnerAppPackageName
import com.zenrovel.pointhome.core.utils.partnerAppVersionCode
import com.zenrovel.pointhome.core.utils.partnerAppVersionName

internal object Settings {

    /**
     * A val, so retrieveProperties updates this instance in place instead of replacing it.
     */
    val property = BehaviorProperty()

    fun retrieveProperties(application: Application) {

        val versionCode = application.partnerAppVersionCode()
        val versionName = application.partnerAppVersionName()
        val packageName = application.partnerAppPackageName()

        // If the metadata lookup yields null, LIVE is used. Otherwise the raw value is mapped
        // through BehaviorEnvironmentType.from.
        val environmentEnumValue =
                application.metaDataValue(BuildType.CONFIG_ENVIRONMENT.value)
                    ?.run { BehaviorEnvironmentType.from(this) } ?: BehaviorEnvironmentType.LIVE

        this.property.updateProperty(environmentEnumValue, versionCode, versionName, packageName)
    }

}
