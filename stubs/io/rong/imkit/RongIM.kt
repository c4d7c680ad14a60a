// Stand-in for Rong's IM kit (an IM service).
package io.rong.imkit

import android.content.Context
import io.rong.imkit.userinfo.UserDataProvider.UserInfoProvider
import io.rong.imlib.model.UserInfo
import java.util.concurrent.ConcurrentHashMap

object RongIM {
    var appKey: String? = null
    var userInfoProvider: UserInfoProvider? = null
    val userInfoCache = ConcurrentHashMap<String, UserInfo>()

    @JvmStatic
    fun getInstance() = this

    fun init(context: Context, appKey: String) { this.appKey = appKey }

    /**
     * isCacheUserInfo is ignored here; RongIM caches the provider's results when it is true.
     */
    fun setUserInfoProvider(provider: UserInfoProvider, isCacheUserInfo: Boolean) { userInfoProvider = provider }

    fun refreshUserInfoCache(userInfo: UserInfo) { userInfoCache[userInfo.userId] = userInfo }

    fun getUserInfo(userId: String) = userInfoCache[userId] ?: userInfoProvider?.getUserInfo(userId)
}
