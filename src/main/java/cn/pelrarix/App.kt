package cn.pelrarix

import android.app.Application
import android.content.Context
import cn.pelrarix.data.entity.User
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.Header

/**
 * The user is loaded once in onCreate; afterwards only setCurrentUser changes it.
 */
class App : Application() {
    /** The signed-in user; LoginActivity keeps it in SharedPreferences "app_user" under "user". */
    var user: User? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // No saved JSON leaves user null, so b() answers 0 until someone signs in.
        val saved = getSharedPreferences("app_user", Context.MODE_PRIVATE).getString("user", null)
        if (saved != null) {
            user = Gson().fromJson(saved, User::class.java)
        }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> Header(context) }
    }

    /**
     * Only the in-memory user changes here; the copy saved in preferences is left as it is.
     */
    fun setCurrentUser(user: User?) {
        this.user = user
    }

    /** The current user's id, 0 when nobody is signed in. */
    fun b(): Int = user?.userID ?: 0
}
