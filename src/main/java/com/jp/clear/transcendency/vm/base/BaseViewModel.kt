/*
 * launchUI starts a coroutine on the main dispatcher in viewModelScope, so the coroutine is
 * cancelled once the view model is cleared.
 */
package com.jp.clear.transcendency.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(Dispatchers.Main, block = block)
}
