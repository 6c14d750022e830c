package com.zenrovel.pointhome.statehelper

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.network.entity.ButtonFunctions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * The coin button's state: Loading until the session is checked and the server tells the coins
 * the user can take, then Success or Error.
 */
internal class FloatingButtonState {

    private val state = MutableStateFlow<CoinState>(CoinState.Loading)
    val coinState: Flow<CoinState> = state

    fun buttonProfileRequest() {
        CoroutineScope(Dispatchers.Main).launch {
            state.value = CoinState.Loading
            PointHomeDataValidate.handleResultRequests().collect { result ->
                state.value = when {
                    result.isSuccess -> try {
                        val coin = if (PointHomeSDK.sessionData.isChanneling) ButtonFunctions.getCoinWithChanneling() else ButtonFunctions.getCoin()
                        val coinData = JSONObject(coin.rawValue)
                        CoinState.Success(
                            coinValue = coinData.toStringValue("coin", "0"),
                            colorRes = coinData.toStringValue("color", ""),
                            iconRes = coinData.toStringValue("icon", "")
                        )
                    } catch (error: PointHomeError) {
                        CoinState.Error(error)
                    } catch (error: JSONException) {
                        CoinState.Error(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
                    }

                    else -> CoinState.Error(result.error ?: PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
                }
            }
        }
    }

    sealed class CoinState {
        object Loading : CoinState()

        /**
         * coinValue is the count as text; colorRes and iconRes are the server's colour ("#RRGGBB")
         * and icon address, empty when it gives none.
         */
        data class Success(val coinValue: String, val colorRes: String, val iconRes: String) : CoinState()

        data class Error(val error: PointHomeError) : CoinState()
    }
}
