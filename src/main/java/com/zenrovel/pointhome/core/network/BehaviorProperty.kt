/*
 * Holds the app's version, package and server environment for requests. Until updateProperty runs,
 * environment is LIVE and the three texts are empty.
 */
package com.zenrovel.pointhome.core.network

/**
 * The app and the server environment that requests are made for.
 */
internal class BehaviorProperty {

    var environment: BehaviorEnvironmentType = BehaviorEnvironmentType.LIVE
        private set
    var versionCode: String = ""
        private set
    var versionName: String = ""
        private set
    var packageName: String = ""
        private set

    /**
     * The setters are private, so this is the only way to change the values, and all four change
     * in one call.
     */
    fun updateProperty(environment: BehaviorEnvironmentType, versionCode: String, versionName: String, packageName: String) {
        this.environment = environment
        this.versionCode = versionCode
        this.versionName = versionName
        this.packageName = packageName
    }
}
