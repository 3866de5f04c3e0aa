// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): only the members this app calls.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
)

class RxPermissions private constructor(private val activity: () -> FragmentActivity, private val fm: () -> FragmentManager) {
    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })
    constructor(fragment: Fragment) : this({ fragment.requireActivity() }, { fragment.childFragmentManager })

    /** True when all are granted. */
    fun request(vararg permissions: String): Observable<Boolean> = requestEachCombined(*permissions).map { it.granted }

    /** One combined answer: emitted at once if all are granted, else after the system dialog. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.defer<Permission> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity(), it) == PERMISSION_GRANTED }) {
            return@defer Observable.just(Permission(permissions.joinToString(), true, false))
        }
        val manager = fm()
        val f = manager.findFragmentByTag(TAG) as RxPermissionsFragment?
            ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        PublishSubject.create<Permission>().also {
            f.subject = it
            f.requestPermissions(permissions, 42)
        }
    }

    private companion object { const val TAG = "RxPermissions" }
}

/** Headless fragment that asks for the permissions and hands the answer to the subject. */
class RxPermissionsFragment : Fragment() {
    var subject: PublishSubject<Permission>? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PERMISSION_GRANTED }
        val answer = Permission(permissions.joinToString(), grantResults.isNotEmpty() && denied.isEmpty(),
            denied.any { shouldShowRequestPermissionRationale(it) })
        subject?.let { it.onNext(answer); it.onComplete() }
    }
}
