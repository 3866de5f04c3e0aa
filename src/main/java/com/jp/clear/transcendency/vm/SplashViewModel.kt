/*
 * Holds the splash repository but exposes no LiveData or methods of its own.
 */
package com.jp.clear.transcendency.vm

import com.jp.clear.transcendency.repository.FFSplashRepository
import com.jp.clear.transcendency.vm.base.BaseViewModel

class SplashViewModel(private val splashRepository: FFSplashRepository) : BaseViewModel() {

}
