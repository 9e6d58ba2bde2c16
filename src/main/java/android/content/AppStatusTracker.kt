package android.content

import android.app.Activity
import com.android.content.listener.AppStatusChangeListener

/**
 * 현재 AppStatus를 관찰할 수 있습니다.
 */
interface AppStatusTracker : SdkModule {
    /** 등록된 리스너를 해제합니다. */
    fun removeAppStatusChangeListener(listener: AppStatusChangeListener)

    /** 리스너를 등록합니다. */
    fun addAppStatusChangeListener(listener: AppStatusChangeListener)

    /** 현재 Activity 리스트를 반환합니다. */
    fun getActivityList(): List<Activity>

    /** 최상위 Activity를 반환합니다. */
    fun getTopActivity(): Activity?
}
