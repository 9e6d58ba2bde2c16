/*
 * Fans every log call out to a list of loggers and checks ConfigSettings.LOG_ENABLE on each call.
 * Plain-message calls loop over the list, which starts with one AndroidLogger. Calls that build
 * their message in a lambda go to a single GroupLogger that wraps the same default logger. Any
 * logger added to the list would therefore miss grouped output.
 */
package com.android.content.log

import android.content.AndroidLogger
import android.content.GroupLogger
import android.content.GroupLogging
import android.content.Logger
import com.android.content.config.ConfigSettings

object LogUtil : Logger, GroupLogging {

    private val defaultLogger = AndroidLogger()
    /**
     * Filled only by init; it is private, so nothing outside this object adds to it.
     */
    private val loggers: MutableList<AndroidLogger> = mutableListOf()
    private val groupLogger = GroupLogger(defaultLogger)

    /**
     * Runs once when the object is first accessed, so the default logger is in the list before any
     * log call iterates over it.
     */
    init {
        loggers.add(defaultLogger)
    }

    /**
     * Debug-level logs.
     */
    override fun d(tag: String, msg: CharSequence?) {
        // Returning before the loop skips every logger at once when logging is disabled.
        if (!ConfigSettings.LOG_ENABLE) return
        for (logger in loggers) {
            logger.d(tag, msg)
        }
    }

    /**
     * Error-level logs.
     */
    override fun e(tag: String, msg: CharSequence?) {
        if (!ConfigSettings.LOG_ENABLE) return
        for (logger in loggers) {
            logger.e(tag, msg)
        }
    }

    /**
     * Info-level logs.
     */
    override fun i(tag: String, msg: CharSequence?) {
        if (!ConfigSettings.LOG_ENABLE) return
        for (logger in loggers) {
            logger.i(tag, msg)
        }
    }

    /**
     * Verbose-level logs.
     */
    override fun v(tag: String, msg: CharSequence?) {
        if (!ConfigSettings.LOG_ENABLE) return
        for (logger in loggers) {
            logger.v(tag, msg)
        }
    }

    /**
     * Warning-level logs.
     */
    override fun w(tag: String, msg: CharSequence?) {
        if (!ConfigSettings.LOG_ENABLE) return
        for (logger in loggers) {
            logger.w(tag, msg)
        }
    }

    override fun e(tag: String, throwable: Throwable?) {
        if (!ConfigSettings.LOG_ENABLE) return
        for (logger in loggers) {
            logger.e(tag, throwable)
        }
    }

    /**
     * The builder lambda is handed to groupLogger without being run. When logging is off it is
     * never invoked, so building the message costs nothing.
     */
    override fun w(tag: String, group: StringBuilder.() -> Unit) {
        if (!ConfigSettings.LOG_ENABLE) return
        groupLogger.w(tag, group)
    }

    override fun i(tag: String, group: StringBuilder.() -> Unit) {
        if (!ConfigSettings.LOG_ENABLE) return
        groupLogger.i(tag, group)
    }

    override fun d(tag: String, group: StringBuilder.() -> Unit) {
        if (!ConfigSettings.LOG_ENABLE) return
        groupLogger.d(tag, group)
    }

    override fun v(tag: String, group: StringBuilder.() -> Unit) {
        if (!ConfigSettings.LOG_ENABLE) return
        groupLogger.v(tag, group)
    }

    /**
     * Passes the message and the throwable together to each logger, unlike the two-argument e
     * overloads.
     */
    override fun e(tag: String, msg: CharSequence?, throwable: Throwable?) {
        if (!ConfigSettings.LOG_ENABLE) return
        for (logger in loggers) {
            logger.e(tag, msg, throwable)
        }
    }

    override fun e(tag: String, group: StringBuilder.() -> Unit) {
        if (!ConfigSettings.LOG_ENABLE) return
        groupLogger.e(tag, group)
    }

}
