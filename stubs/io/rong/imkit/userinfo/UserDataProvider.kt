// Stand-in for Rong IM kit's user data sources.
package io.rong.imkit.userinfo

import io.rong.imlib.model.UserInfo

class UserDataProvider {
    interface UserInfoProvider {
        fun getUserInfo(userId: String): UserInfo?
    }
}
