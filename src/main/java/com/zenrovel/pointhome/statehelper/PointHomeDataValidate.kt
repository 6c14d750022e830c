/*
 * Runs the SDK startup check and reports it as a single-result Flow. One branch loads app
 * settings. The other validates or creates a session, choosing in this order: external-token mode
 * first, then sign-in when the stored login token is empty or the app ID changed, otherwise a
 * profile lookup that falls back to sign-in. combine collects both branches and merges their
 * outcomes into one RequestResult. Each helper runs on Dispatchers.IO and turns a PointHomeError
 * into a failed result, while any other throwable reaching the outer catch becomes an EXCEPTION
 * error.
 */
package com.zenrovel.pointhome.statehelper

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.builder.PointHomeService
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.network.entity.AppDataStore
import com.zenrovel.pointhome.network.entity.ProfileFunctions
import com.zenrovel.pointhome.network.entity.SessionFunctions
import com.zenrovel.pointhome.repository.PrefRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object PointHomeDataValidate {

    /**
     * The lock is held until emitAll finishes, so a second collector waits until the first has its
     * merged result. Mutex is not reentrant.
     */
    private val mutex = Mutex()

    suspend fun handleResultRequests(): Flow<RequestResult> = flow<RequestResult> {
        mutex.withLock {
            val flow1 = flow { emit(appSettingRequest()) }
            // 내부 또는 외부 인증에 대해 처리한다.
            val flow2 = flow {
                when {
                    // Because this case is checked first, isNeededLogin is not evaluated in
                    // external-token mode, so its stored app ID is not updated on that path.
                    PointHomeSDK.needExternalToken -> emit(externalDataValidateRequest())
                    isNeededLogin() -> emit(signInRequest())
                    else -> emit(dataValidateRequest())
                }
            }

            // Each source emits exactly once, so the combined flow emits exactly once. If both
            // sides fail, the settings error is reported, since it is tried first in the elvis.
            combine(flow1, flow2) { resultSetting, resultDataValidate ->
                when {
                    resultSetting.isSuccess && resultDataValidate.isSuccess -> RequestResult(isSuccess = true)
                    else -> RequestResult(isSuccess = false, error = resultSetting.error ?: resultDataValidate.error)
                }
            }.let { flowResult -> emitAll(flowResult) }
        }
    }.catch { emit(RequestResult(isSuccess = false, error = PointHomeError.of(PointHomeErrorUnit.EXCEPTION))) }

    private suspend fun appSettingRequest(): RequestResult = withContext(Dispatchers.IO) {
        try {
            // 설정이 초기화되지 않았으면 API를 호출하고, 그렇지 않으면 이미 초기화된 설정을 사용합니다.
            if (isProperlyInitialized()) {
                LogTracer.w { "PointHomeSetting already initialize" }
            } else {
                AppDataStore.requestAppSettings()
            }
            // 현재 설정 정보를 로깅합니다.
            LogTracer.i {
                """
                |AppSettingResult ::
                |page : ${PointHomeSDK.serviceData.startPage}
                |isChanneling : ${PointHomeSDK.sessionData.isChanneling}
                |osType : ${PointHomeSDK.serviceData.osType}
                |renderType : ${PointHomeSDK.serviceData.renderType}
                |serviceType : ${PointHomeSDK.serviceData.serviceType}
                """.trimMargin()
            }
            RequestResult(isSuccess = true)
        } catch (throwable: PointHomeError) {
            RequestResult(isSuccess = false, error = throwable)
        }
    }

    // SDK 데이터 유효성 검증 요청: 프로필 요청 시도 후 실패 시 로그인 시도
    private suspend fun dataValidateRequest(): RequestResult = withContext(Dispatchers.IO) {
        try {
            // The inner catch swallows every Exception from the profile call, including
            // PointHomeError, so a profile failure is never reported. Only a sign-in failure
            // reaches the outer catch.
            try {
                ProfileFunctions.sdkRequestProfile(arrayOf(PointHomeService.Resource.PROFILE))
                return@withContext RequestResult(isSuccess = true)
            } catch (_: Exception) {
            }
            SessionFunctions.sdkRequestSignIn()
            RequestResult(isSuccess = true)
        } catch (throwable: PointHomeError) {
            RequestResult(isSuccess = false, error = throwable)
        }
    }

    // 외부 토큰 데이터 유효성 검증 요청
    private suspend fun externalDataValidateRequest(): RequestResult = withContext(Dispatchers.IO) {
        try {
            with(PrefRepository.Account) {
                // Encryption runs only without a stored login token, and the profile is fetched
                // only while loginRaw is empty. When both are already present, this returns
                // success without any request.
                if (loginToken.isEmpty()) SessionFunctions.sdkRequestEncrypt(userKey, externalToken)
                if (PointHomeSDK.sessionData.loginRaw.isEmpty()) ProfileFunctions.sdkRequestProfile(arrayOf(PointHomeService.Resource.PROFILE))
            }
            RequestResult(true)
        } catch (throwable: PointHomeError) {
            RequestResult(isSuccess = false, error = throwable)
        }
    }

    // SDK 내부 로그인 요청
    private suspend fun signInRequest(): RequestResult = withContext(Dispatchers.IO) {
        try {
            SessionFunctions.sdkRequestSignIn()
            RequestResult(isSuccess = true)
        } catch (throwable: PointHomeError) {
            RequestResult(isSuccess = false, error = throwable)
        }
    }

    // SDK의 필수 설정 값들이 초기화되었는지 확인합니다.
    private fun isProperlyInitialized(): Boolean {
        with(PointHomeSDK) {
            return this.serviceData.osType.isNotEmpty() &&
                    this.serviceData.startPage.isNotEmpty() &&
                    this.serviceData.renderType.isNotEmpty() &&
                    this.serviceData.serviceType.isNotEmpty() &&
                    this.serviceData.appSecret.isNotEmpty() &&
                    this.serviceData.appID.isNotEmpty()
        }
    }

    // 로그인이 필요한지 여부를 확인합니다.
    internal fun isNeededLogin(): Boolean {
        with(PrefRepository.AppInfo) {
            // 저장된 앱 ID와 다르거나 비어 있으면 변경을 기록하고 새 앱 ID를 저장합니다.
            val isAppIdChanged = if (PointHomeSDK.serviceData.appID == this.appId && this.appId.isNotEmpty()) {
                false
            } else {
                LogTracer.w {
                    """
                    |PointHomeSDK :: AppID is Changed
                    |beforeAppID : ${PrefRepository.AppInfo.appId}
                    |newAppID : ${PointHomeSDK.serviceData.appID}
                    """.trimMargin()
                }
                // Persisting the new ID here means a repeat call with the same app ID reports no
                // change, leaving only the token check to force sign-in.
                this.appId = PointHomeSDK.serviceData.appID
                true
            }
            // 로그인 토큰이 비어있거나, 앱 ID가 변경되었으면 로그인 요청이 필요합니다.
            return PrefRepository.Account.loginToken.isEmpty() || isAppIdChanged
        }
    }

    /**
     * error is null for success. The request helpers in this object set it whenever isSuccess is
     * false.
     */
    internal data class RequestResult(val isSuccess: Boolean, val error: PointHomeError? = null)
}
