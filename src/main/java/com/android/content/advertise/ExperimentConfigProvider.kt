/*
 * Gives BasementManager its A/B test value by reading TestValueHolder.primaryTestValue afresh on
 * every call.
 */
package com.android.content.advertise

import android.app.TestValueHolder

import com.android.content.AdExperimentProvider

class ExperimentConfigProvider : AdExperimentProvider {
    override fun getAdTest() = TestValueHolder.primaryTestValue
}
