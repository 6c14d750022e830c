/*
 * Fetches remote configuration once at construction and again on each banner-config request,
 * parsing a JSON object stored under one remote key into configMap. Each update wraps
 * remoteConfig.update() in a Completable that runs the fetch on an IO thread and finishes on the
 * main thread, where initConfigMap merges the parsed entries before completion is signalled.
 * getFeedBannerConfig chains a fresh update to reading the banner entry from configMap, while
 * getFeedRemoteConfig returns the Single obtained from the use case when the service was built.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.dagger.base.qualifier.UnitId
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedRemoteConfigService(
	context: Context,
	@AppId private val appId: String,
	@UnitId private val unitId: String,
	remoteConfigUseCase: FeedRemoteConfigUseCase,
	private val authManager: AuthManager,
) {
	/**
	 * buildConfigParams runs here, after the constructor properties it reads are set;
	 * unitId.toLong() throws NumberFormatException for a non-numeric unit id, which fails
	 * construction.
	 */
	private val remoteConfig: RemoteConfig = RemoteConfig(context, buildConfigParams())
	private val gson = Gson()
	private val configMap = HashMap<String, JsonElement>()

	private val remoteConfigSingle = remoteConfigUseCase.load()

	/**
	 * Runs after the fields above are initialised, which matters because subscribing calls
	 * remoteConfig.update() straight away; a failure of this first update is only logged.
	 */
	init {
		createUpdateObservable()
			.subscribe(
				{ doNothing() },
				{ logUpdateError(it) },
			)
	}

	private fun FeedRemoteConfigService.updateAndEmit(emitter: CompletableEmitter) {
		remoteConfig.update()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe({
				onRemoteConfigUpdated(emitter)
			}, { error ->
				emitUpdateError(emitter, error)
			})
	}

	private fun FeedRemoteConfigService.subscribeBannerConfig(emitter: SingleEmitter<FeedBannerConfig>) {
		createUpdateObservable()
			.subscribe({
				emitBannerConfig(emitter)
			}, { error ->
				emitBannerError(emitter, error)
			})
	}

	private fun emitUpdateError(emitter: CompletableEmitter, error: Throwable) {
		// Each emit helper checks isDisposed so a subscriber that has already disposed is not
		// signalled.
		if (!emitter.isDisposed) {
			emitter.onError(error)
		}
	}

	private fun FeedRemoteConfigService.emitBannerConfig(emitter: SingleEmitter<FeedBannerConfig>) {
		if (emitter.isDisposed) return

		try {
			// When the key is absent json is null, Gson returns null for it and the default
			// FeedBannerConfig is emitted; malformed JSON throws and is emitted as an error.
			val json = configMap[REMOTE_CONFIG_FEED_BANNER_CONFIG]
			val feedBannerConfig: FeedBannerConfig? = gson.fromJson(json, FeedBannerConfig::class.java)
			emitter.onSuccess(feedBannerConfig ?: FeedBannerConfig())
		} catch (e: Exception) {
			emitter.onError(e)
		}
	}

	private fun emitBannerError(emitter: SingleEmitter<FeedBannerConfig>, error: Throwable) {
		if (!emitter.isDisposed) {
			emitter.onError(error)
		}
	}

	private fun buildConfigParams(): ConfigParams = ConfigParams.Builder(appId, BuzzAdBenefitCore.getBaseUrl())
		.unitId(unitId.toLong())
		.ifa(authManager.getUserProfile().adId)
		.sdkName("BuzzAdBenefit")
		.sdkVersion("3.0.1")
		.sdkVersionCode(40127)
		.authToken(authManager.getAuthToken())
		.build()

	private fun FeedRemoteConfigService.onRemoteConfigUpdated(emitter: CompletableEmitter) {
		initConfigMap()
		if (!emitter.isDisposed) {
			emitter.onComplete()
		}
	}

	private fun initConfigMap() {
		val jsonValue = remoteConfig.getString(REMOTE_CONFIG_KEY_NAME, "")
		// A blank or missing value leaves configMap unchanged; putAll adds to earlier entries, so
		// keys that disappear from a later update keep their old values, and a parse failure is
		// only logged.
		if (jsonValue.isNotBlank()) {
			try {
				val type = object : TypeToken<HashMap<String, JsonElement>>() {}.type
				val map = gson.fromJson<Map<String, JsonElement>>(jsonValue, type)
				configMap.putAll(map)
			} catch (e: Exception) {
				BuzzLog.e(TAG, "Failed to parse remote config data", e)
			}
		}
	}

	private fun doNothing() {
		// do nothing
	}

	private fun logUpdateError(error: Throwable) {
		BuzzLog.e(TAG, "Failed to update remote config", error)
	}

	private fun FeedRemoteConfigService.createUpdateObservable(): Completable =
		Completable.create { emitter ->
			this.updateAndEmit(emitter)
		}

	fun getFeedBannerConfig(): Single<FeedBannerConfig> =
		Single.create { emitter ->
			subscribeBannerConfig(emitter)
		}

	fun getFeedRemoteConfig(): Single<FeedRemoteConfig> = remoteConfigSingle

	companion object {
		private const val TAG = "FeedRemoteConfigService"

		private const val REMOTE_CONFIG_KEY_NAME = "buzzad_feed_ui_config"

		private const val REMOTE_CONFIG_FEED_BANNER_CONFIG = "adn_banner"
	}
}
