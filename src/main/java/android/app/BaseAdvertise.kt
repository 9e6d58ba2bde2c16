/*
 * Drives the load and availability state for one ad format, on top of an AdConfigSlot and an
 * AdController session. Creating an instance registers it with BasementManager and AdManager and
 * adds a listener to the session that reports and logs each ad event; release undoes these
 * registrations. load refreshes the slot's config in a coroutine, and the slot listener then hands
 * the item to session.load. scheduleLoad stores a config either at once or after a short delay. An
 * availability flag, set when an ad is displayed and cleared on hide or display failure, lapses
 * five minutes after the last show.
 */
package android.app

import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.listener.AscribeChangeListener
import com.android.content.log.LogUtil
import com.github.megatronking.stringfog.xor.StringFogImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.content.Context
import android.os.SystemClock

abstract class BaseAdvertise<T : BaseAdvertise<T>>(
	val format: AdFormat
) : AdEventTracker()
    , LoadingView
    , EventBus.EventListener {

	companion object {
		/**
		 * Acts only on items whose name matches this format id. While checkExpired reports the ad
		 * as available, the item is only logged. Otherwise it is passed to session.load with 2 as
		 * the second argument, and a forced store is scheduled.
		 */
		private fun handleGivenResult(self: BaseAdvertise<*>, item: ItemData) {
			if (item.name == self.format.id) {
				if (self.checkExpired()) {
					val fog: StringFogImpl = StringDecoder.stringFog
					LogAppender.appendAndLog(StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(self.format.id)
                        , fog.decrypt(byteArrayOf(), byteArrayOf()), LogUtil, StringDecoder.decode(byteArrayOf(),
                        byteArrayOf()))
				} else {
					// Request time uses elapsedRealtime, unlike lastShownTime, which uses
					// wall-clock millis.
					self.setRequestTime(SystemClock.elapsedRealtime())
					self.session.load(item, 2)
					self.scheduleLoad(item, true)
				}
			}
		}

		private fun onAscribeChanged(self: BaseAdvertise<*>) {
			// An ascribe change re-stores the cached config through the delayed, unforced path of
			// scheduleLoad.
			self.scheduleLoad(self.slot.cachedConfig, false)
		}
	}

	protected val slot = AdConfigSlot(format)

	private val loadingHelper = LoadingDialogController()

	val session = AdController(format)
	private var available: Boolean = false
	// Both listeners capture this instance and are held by the managers they register with, so the
	// object stays reachable until release removes them.
	private val ascribeListener = AscribeChangeListener { onAscribeChanged(this) }
	private val givenCallback = AdEventSource.AdResultListener {
		handleGivenResult(this, it)
	}
	// Holds the latest coroutine started by load or scheduleLoad. Its isActive state gates new
	// loads.
	private var loadJob: Job? = null
	// Wall-clock millis of the last setAvailable(true). It starts at 0, so the first checkExpired
	// call clears availability until something is shown.
	private var lastShownTime: Long = 0L


	init {
		BasementManager.addAscribeChangeListener(ascribeListener)
		AdManager.INSTANCE.addEventListener(givenCallback)

		slot.setListener(object : AdSlotListener {
			override fun onAdUnavailable() {
				val fog: StringFogImpl = StringDecoder.stringFog
				LogUtil.e(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(),
                    byteArrayOf()))
				// When the slot reports onAdUnavailable, the session is told of failure code 803.
				session.notifyFailure(803, fog.decrypt(byteArrayOf(), byteArrayOf()))
			}

			override fun onAdLoaded(item: ItemData) {
				val fog: StringFogImpl = StringDecoder.stringFog
				LogAppender.appendAndLog(StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
					.append(format.id)
                    , fog.decrypt(byteArrayOf(), byteArrayOf()), LogUtil, StringDecoder.decode(byteArrayOf(),
                    byteArrayOf()))
				setRequestTime(SystemClock.elapsedRealtime())
				// Items delivered through the slot are loaded with 0 as the second argument,
				// against 1 in reshowCurrent and 2 for AdManager results.
				session.load(item, 0)
			}
		})

		val adListener = object : AdListener2 {
			override fun onAdClicked(ad: BaseAd) {
				val cached = slot.cachedConfig
				reportImpression(ad, format, cached)

                    val fog: StringFogImpl = StringDecoder.stringFog
                    LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(ad, StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(format.id).append(fog.decrypt(byteArrayOf(), byteArrayOf())), ' ')
                            .append(ad.displayName()).append(' ').append(ad.placementId)
                            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).toString())
                }

                override fun onAdDisplayed(ad: BaseAd) {
                    // Displaying marks the format available and stamps lastShownTime, which starts
                    // the window that checkExpired measures.
                    setAvailable(true)
                    setShowTime(SystemClock.elapsedRealtime())

                    val cached = slot.cachedConfig
                    reportClick(ad, format, cached)

                    val fog: StringFogImpl = StringDecoder.stringFog
                    LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(ad, StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(format.id).append(fog.decrypt(byteArrayOf(), byteArrayOf())), ' ')
                            .append(ad.displayName()).append(' ').append(ad.placementId)
                            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).toString())
                }


                override fun onAdLoaded(ad: BaseAd) {
                    val cached = slot.cachedConfig
                    reportRequest(ad, format, cached)
                    val fog: StringFogImpl = StringDecoder.stringFog
                    LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(ad, StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(format.id).append(fog.decrypt(byteArrayOf(), byteArrayOf())), ' ')
                            .append(ad.displayName()).append(' ').append(ad.placementId)
                            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).toString())
                }

			override fun onAdDisplayFailed(code: Int, message: String) {
                // A failed display clears availability, so checkExpired no longer holds back
                // loads.
                setAvailable(false)
				reportError(code, message, format)
					val fog: StringFogImpl = StringDecoder.stringFog
					LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(
                        byteArrayOf(), byteArrayOf()) + code + fog.decrypt(
                        byteArrayOf(), byteArrayOf()) + message)
				}
			override fun onAdExpired(ad: BaseAd) {
				val cached = slot.cachedConfig
				reportRevenue(ad, format, cached)

					val fog: StringFogImpl = StringDecoder.stringFog
					LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(ad, StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(format.id).append(fog.decrypt(byteArrayOf(), byteArrayOf())), ' ')
                            .append(ad.displayName()).append(' ').append(ad.placementId)
                            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).toString())

				}
			override fun onAdDismissed() {
				val fog: StringFogImpl = StringDecoder.stringFog
				LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf())
					, fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()))
				}


			override fun onAdHidden(ad: BaseAd) {
                val cached = slot.cachedConfig
                reportFailure(ad, format, cached)

                // After a hide, availability is cleared and the wall-clock hide time is stored
                // against the ad's format id in AppConfig storage.
                setAvailable(false)

                val billingId = ad.format?.id ?: ""
                AppConfig.storage.putTimestamp(billingId, System.currentTimeMillis())
            }
			override fun onAdLoadFailed(code: Int, message: String) {
				reportLoadError(code, message, format)
					val fog: StringFogImpl = StringDecoder.stringFog
					LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(
                        byteArrayOf(), byteArrayOf()) + code + fog.decrypt(
                        byteArrayOf(), byteArrayOf()) + message)
				}

			override fun onStateChanged(value: Boolean) {}

			override fun onAdUnavailable(ad: BaseAd) {}

			override fun onAdError(code: Int, message: String) {}
			}
			session.listeners.add(adListener)
	}

	// Returns the current availability flag, after first clearing it when more than 300000 ms have
	// passed since lastShownTime. Example: an ad shown at 1,000,000 ms and checked at 1,200,000 ms
	// gives 200,000 ms, so the flag is returned unchanged. Checked at 1,400,000 ms it gives
	// 400,000 ms, so the method logs and returns false.
	protected fun checkExpired(): Boolean {
		val now = System.currentTimeMillis()
		// availability lapses after five minutes
		val expired = now - lastShownTime > 300000L
		if (expired) {
            val fog: StringFogImpl = StringDecoder.stringFog
            LogAppender.appendAndLog(StringBuilder("(").append(format.id)
                .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(TimeFormat.formatMillis(lastShownTime)).append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(TimeFormat.formatMillis(now))
               , fog.decrypt(byteArrayOf(), byteArrayOf()), LogUtil, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            available = false
        }
		return available
	}

	fun reshowCurrent() {
		val cached = slot.cachedConfig
		// Runs only with a cached config whose options exist and are enabled. A null options value
		// counts as disabled.
		if (cached != null && cached.options?.enabled == true) {
			setRequestTime(SystemClock.elapsedRealtime())
			session.load(cached, 1)
			scheduleLoad(cached, true)
		}
	}

	fun getECPM(): Double {
		return session.getPrice()
	}


	fun isReady(): Boolean {
		return isReady(true)
	}

	// The JvmName lets Java callers such as BannerAdHandler reach this internal overload as
	// isReady$advertise_release.
	@JvmName("isReady\$advertise_release")
	internal fun isReady(track: Boolean): Boolean {
		val id = format.id
		// Readiness depends only on AdManager.adStore holding an ad for this format id, not on the
		// availability flag.
		val value = AdManager.adStore.isEmptyFor(id).not()
		if (track) {
			reportAvailability(format, value)
		}
		return value
	}

	fun load() {
        val fog: StringFogImpl = StringDecoder.stringFog
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()))

        // With no cached config and a job still running, the call fails with 814 instead of
        // starting a second refresh.
        if (slot.cachedConfig == null && loadJob?.isActive == true) {
            LogUtil.d(fog.decrypt(byteArrayOf(), byteArrayOf()), fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()))
            session.notifyFailure(814, fog.decrypt(byteArrayOf(), byteArrayOf()))
            return
        }

			// An ad still available within the window blocks the load with 816.
			if (checkExpired()) {
                LogUtil.d(fog.decrypt(byteArrayOf(), byteArrayOf()), fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()) + TimeFormat.formatMillis(
                    lastShownTime))
                session.notifyFailure(816, fog.decrypt(byteArrayOf(), byteArrayOf()))
                return
            }

            // The new job replaces loadJob. The refreshed config reaches session.load through the
            // slot listener set in init.
            loadJob = MainScope.scope.launch {
				slot.refreshConfig()
			}
		}

	override fun onEvent(eventType: Int, vararg params: Any?) {
		when (eventType) {
			Defaults.NONE ->{
				// getOrNull and the safe cast turn an empty or non-string first parameter into a
				// mismatch. Only a Defaults.NONE event naming this format triggers reshowCurrent.
				val name = params.getOrNull(0) as? String
				if (name!=format.id)return
				reshowCurrent()
			}
		}
	}

	fun pageClick(params: Map<String, Any?>?=null) {
		session.trackLoad(params)
	}

	fun pageShow(params: Map<String, Any?>?=null) {
		session.trackImpression(params)
	}

	fun pause() {
		session.pause()
	}

	// Undoes what init set up: the job, both manager listeners, and the slot config and listener.
	// It then releases the session and dismisses any loading dialog.
	open fun release() {
		loadJob?.cancel()
		loadJob=null
		BasementManager.removeAscribeChangeListener(ascribeListener)
		AdManager.INSTANCE.removeEventListener(givenCallback)
		slot.clearConfig()
		slot.setListener(null)
		session.release()
		dismissLoading()
	}

    fun resume() {
		session.resume()
	}



	override fun dismissLoading() {
		loadingHelper.dismissLoading()
	}

	override fun showLoading(ctx: Context, message: LoadingView.LoadingCallback) {
		loadingHelper.showLoading(ctx, message)
	}


	private fun scheduleLoad(ad: ItemData?, force: Boolean) {
		val fog: StringFogImpl = StringDecoder.stringFog
		LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()) + force)

        // A forced load is skipped while another job runs. An unforced call always starts a new
        // job.
        if (force && loadJob?.isActive == true) {
            LogUtil.d(fog.decrypt(byteArrayOf(), byteArrayOf()), fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()))
            return
        }

		loadJob = MainScope.scope.launch {
			if (force.not()) {

					LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf())
						, fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()))
					// Unforced stores wait 200 ms before the config is stored, while forced stores
					// run at once.
					delay(200L)


					LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf())
						, fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id + fog.decrypt(byteArrayOf(), byteArrayOf()))

			}
			slot.storeConfig(ad, force)
		}
	}

	// Only true updates lastShownTime. False leaves the timestamp alone, so the flag by itself
	// decides availability.
	fun setAvailable(available: Boolean) {
        if (available) {
			lastShownTime = System.currentTimeMillis()
		}
        this.available = available

    }

}
