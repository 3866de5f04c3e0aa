// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): only the members this app calls.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class Permission(@JvmField val granted: Boolean, @JvmField val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val activity: FragmentActivity) {

    /** True when all are granted. */
    fun request(vararg permissions: String): Observable<Boolean> = requestEachCombined(*permissions).map { it.granted }

    /** One combined answer: emitted at once if all are granted, else after the system dialog. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.defer<Permission> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PERMISSION_GRANTED }) {
            return@defer Observable.just(Permission(true, false))
        }
        val manager = activity.supportFragmentManager
        val asker = manager.findFragmentByTag(ASKER) as PermissionAsker?
            ?: PermissionAsker().also { manager.beginTransaction().add(it, ASKER).commitNow() }
        PublishSubject.create<Permission>().also {
            asker.answer = it
            asker.requestPermissions(permissions, 1)
        }
    }

    private companion object { const val ASKER = "permission_asker" }
}

/** Headless fragment that asks for the permissions and hands the answer on. */
class PermissionAsker : Fragment() {
    var answer: PublishSubject<Permission>? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PERMISSION_GRANTED }
        answer?.let {
            it.onNext(Permission(grantResults.isNotEmpty() && denied.isEmpty(), denied.any { p -> shouldShowRequestPermissionRationale(p) }))
            it.onComplete()
        }
    }
}
