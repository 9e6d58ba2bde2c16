/*
 * Declares an SdkModule that creates tracking events by name: nine factory methods each return
 * TrackService.TrackEvent, which extends the track package's TrackEvent, and createAttributeEvent
 * returns an AttributeEvent.
 */
package com.android.content.service

import android.content.SdkModule
import com.android.content.core.attribute.AttributeEvent

interface TrackService : SdkModule {
    fun create112Event(eventName: String): TrackEvent

    fun create113Event(eventName: String): TrackEvent

    fun create218Event(eventName: String): TrackEvent

    fun create219Event(eventName: String): TrackEvent

    fun create216Event(eventName: String): TrackEvent

    fun create217Event(eventName: String): TrackEvent

    fun create511Event(eventName: String): TrackEvent

    fun create512Event(eventName: String): TrackEvent

    fun create513Event(eventName: String): TrackEvent

    fun createAttributeEvent(eventName: String): AttributeEvent

    interface TrackEvent : com.android.content.track.TrackEvent
}
