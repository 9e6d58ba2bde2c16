package com.android.content

/** Gives the ad experiment (test) that the events carry. */
interface AdExperimentProvider {
    fun getAdTest(): String

    /** No ad experiment. */
    class Default : AdExperimentProvider {
        override fun getAdTest() = ""
    }
}
