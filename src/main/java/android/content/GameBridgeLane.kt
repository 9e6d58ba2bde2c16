/*
 * Answers the game's keyed ILane queries by matching each key case-insensitively and reading
 * BasementManager's remote values, ConfigSettings, or JsonConfigCache; keys it does not handle
 * return null. Each instance registers an AbListener when it is constructed. On success, that
 * listener sends the remote-config and server-timestamp events to Bridge.game. If no game is
 * attached yet, pendingInit records this, and Do with INIT_GAME sends the events later. The order
 * is: construct the lane, BasementManager succeeds, then the game attaches and calls INIT_GAME.
 */
package android.content

import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.listener.AbListener
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants
import com.unitybridge.ILane
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base implementation of ILane that answers the game's config queries.
 *
 * Once BasementManager reports success, the remote config and server timestamp are pushed
 * to the game through its on() callback.
 */
abstract class GameBridgeLane : ILane {
    /** Set when the remote config arrived before the game was attached. */
    private val pendingInit = AtomicBoolean(false)

    init {
        BasementManager.addAbListener(object : AbListener {
            override fun onSuccess() {
                val game = Bridge.game
                // Without this flag a success that arrives before the game attaches would be lost,
                // because the listener does not fire again for the late game.
                if (game == null) {
                    pendingInit.set(true)
                    return
                }
                syncGameState(game)
            }

            // A failure leaves pendingInit false, so a later INIT_GAME sends no events.
            override fun onFailed(code: String?, msg: String?) = Unit
        })
    }

    /**
     * Sends two events in a fixed order: remote config first, with code 0 and an empty payload,
     * then the server time as a decimal string.
     */
    private fun syncGameState(game: ILane?) {
        if (game == null) return

        // Server time is read once, so the logged value matches the value sent in the timestamp
        // event.
        val serverTime = BasementManager.getServerTime()
        game.on(BridgeConstants.SUC_GET_REMOTE_CONFIG, 0, "")
        LogUtil.i(
            BridgeConstants.BRIDGE_TAG,
            i1.a(byteArrayOf(), byteArrayOf()) + BridgeConstants.SUC_GET_REMOTE_CONFIG
        )
        game.on(BridgeConstants.SUC_UPDATE_SERVER_TIMESTAMP, 0, serverTime.toString())
        LogUtil.i(
            BridgeConstants.BRIDGE_TAG,
            i1.a(byteArrayOf(), byteArrayOf()) + BridgeConstants.SUC_UPDATE_SERVER_TIMESTAMP + " " + serverTime
        )
    }

    override fun Do(key: String, intValue: Int, boolValue: Boolean, strValue: String?) {
        // pendingInit is never reset, so every later INIT_GAME resends both events. If success
        // arrived while a game was already attached, the flag stays false and INIT_GAME does
        // nothing.
        if (key.equals(BridgeConstants.INIT_GAME, ignoreCase = true) && pendingInit.get()) {
            syncGameState(Bridge.game)
        }
    }

    /**
     * A null result means the key is not handled here, which is distinct from false.
     */
    override fun Is(key: String, intValue: Int, strValue: String?): Boolean? {
        return when {
            key.equals(BridgeConstants.REMOTE_BOOL_VALUE, ignoreCase = true) ->
                BasementManager.optAbDetailBoolean(strValue)
            key.equals(BridgeConstants.HAS_GOT_SERVER_TIMESTAMP, ignoreCase = true) ->
                BasementManager.serverTimeUsable()
            // A missing name is looked up as an empty key. Only a stored value of exactly 1 yields
            // true; for example, 2 gives false.
            key.equals(BridgeConstants.JSON_FILE_BOOL_VALUE, ignoreCase = true) ->
                ConfigSettings.optInt(strValue ?: "") == 1
            key.equals(BridgeConstants.LOGGABLE, ignoreCase = true) ->
                ConfigSettings.LOG_ENABLE
            else -> null
        }
    }

    /**
     * Keys other than SET_LOGGABLE are ignored without any result.
     */
    override fun set(key: String, intValue: Int, boolValue: Boolean, strValue: String, anyValue: Any?) {
        if (key.equals(BridgeConstants.SET_LOGGABLE, ignoreCase = true)) {
            ConfigSettings.log = boolValue
        }
    }

    override fun get_string(key: String, intValue: Int, strValue: String?): String? {
        return when {
            key.equals(BridgeConstants.GET_ALL_TEST_VALUES, ignoreCase = true) ->
                ConfigSettings.getTestValues().toString()

            // A null or empty name returns the whole loaded config. Any other name is loaded as a
            // raw resource through JsonConfigCache.
            key.equals(BridgeConstants.GET_JSON_FILE_VALUES, ignoreCase = true) -> {
                if (strValue.isNullOrEmpty()) {
                    ConfigSettings.getConfigData().toString()
                } else {
                    // Uses the current activity when one is attached and falls back to the
                    // application otherwise.
                    val context = Bridge.activity ?: AppContext.application
                    JsonConfigCache.loadFromRawName(context, strValue).toString()
                }
            }

            key.equals(BridgeConstants.GET_JSON_FILE_STRING_VALUE, ignoreCase = true) ->
                ConfigSettings.optString(strValue)

            key.equals(BridgeConstants.GET_APP_ID, ignoreCase = true) ->
                ConfigSettings.PRODUCT_ID.toString()

            key.equals(BridgeConstants.GET_REMOTE_COUNTRY_CODE, ignoreCase = true) ->
                BasementManager.getCountry()

            key.equals(BridgeConstants.GET_REMOTE_STRING_VALUE, ignoreCase = true) ->
                BasementManager.optAbDetailString(strValue)

            else -> null
        }
    }

    override fun get_long(key: String, intValue: Int, strValue: String?): Long? {
        return if (key.equals(BridgeConstants.GET_REMOTE_TIMESTAMP, ignoreCase = true)) {
            // When this ConfigSettings check passes, the device clock replaces the server time, so
            // the game receives local System.currentTimeMillis.
            if (ConfigSettings.isTestable(i1.a(byteArrayOf(), byteArrayOf()))) {
                LogUtil.i(BridgeConstants.BRIDGE_TAG, key + i1.a(byteArrayOf(), byteArrayOf()))
                System.currentTimeMillis()
            } else {
                LogUtil.i(BridgeConstants.BRIDGE_TAG, key + i1.a(byteArrayOf(), byteArrayOf()))
                BasementManager.getServerTime()
            }
        } else null
    }

    override fun get_int(key: String, intValue: Int, strValue: String?): Int? {
        return when {
            key.equals(BridgeConstants.GET_JSON_FILE_INT_VALUE, ignoreCase = true) ->
                ConfigSettings.optInt(strValue)

            key.equals(BridgeConstants.GET_REMOTE_INT_VALUE, ignoreCase = true) ->
                BasementManager.optAbDetailInt(strValue)

            // A non-numeric group id falls back to 0. For example, "12" gives 12 and "B" gives 0.
            key.equals(BridgeConstants.GET_REMOTE_AB_ID, ignoreCase = true) ->
                BasementManager.getAbGroupId().toIntOrNull() ?: 0

            else -> null
        }
    }

    /**
     * Only GET_REMOTE_FLOAT_VALUE is answered; every other key returns null.
     */
    override fun get_float(key: String, intValue: Int, strValue: String?): Float? {
        return if (key.equals(BridgeConstants.GET_REMOTE_FLOAT_VALUE, ignoreCase = true)) {
            BasementManager.optAbDetailFloat(strValue)
        } else null
    }
}
