package com.android.content.advertise

import android.app.TestValueHolder as c1

import com.android.content.AdExperimentProvider

class ExperimentConfigProvider : AdExperimentProvider {
    override fun getAdTest() = c1.primaryTestValue
}
