// Stand-in for the OneSignal push SDK, whose Android artifacts need libraries that no registry
// here serves: only the members MainActivity calls. It keeps the app's options and sends nothing.
package com.onesignal

import android.content.Context

object OneSignal {

    enum class OSInFocusDisplayOption { Notification }

    /** The options of the last init. */
    var initialized: Builder? = null
        private set

    fun startInit(context: Context) = Builder()

    class Builder {
        var inFocusDisplaying: OSInFocusDisplayOption? = null
        var unsubscribeWhenNotificationsAreDisabled = false

        fun inFocusDisplaying(option: OSInFocusDisplayOption) = apply { inFocusDisplaying = option }

        fun unsubscribeWhenNotificationsAreDisabled(value: Boolean) = apply { unsubscribeWhenNotificationsAreDisabled = value }

        fun init() {
            initialized = this
        }
    }
}
