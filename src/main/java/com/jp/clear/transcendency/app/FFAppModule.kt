/*
 * Wires dependency injection with Koin: three view models and four single-instance objects are
 * registered, and each constructor argument is filled by type through get().
 */
package com.jp.clear.transcendency.app

import com.jp.clear.transcendency.repository.FFFeedbackRepository
import com.jp.clear.transcendency.repository.FFMainRepository
import com.jp.clear.transcendency.repository.FFSplashRepository
import com.jp.clear.transcendency.repository.datasource.FFRemoteDataSource
import com.jp.clear.transcendency.vm.FeedbackViewModel
import com.jp.clear.transcendency.vm.MainViewModel
import com.jp.clear.transcendency.vm.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    // viewModel definitions are tied to the Android ViewModel lifecycle, so an instance survives
    // configuration changes of its owner.
    viewModel {
        FeedbackViewModel(get())
    }

    viewModel {
        SplashViewModel(get())
    }

    viewModel {
        MainViewModel(get())
    }
}

val repositoryModule = module {
    // single creates each object once, on first request, and reuses it afterwards.
    single {
        FFRemoteDataSource()
    }

    single {
        FFFeedbackRepository(get())
    }

    single {
        FFSplashRepository(get())
    }

    single {
        FFMainRepository(get())
    }
}

/**
 * If a get() finds no matching definition in the loaded modules, Koin fails when that object is
 * resolved, not at startup.
 */
val appModule = listOf(viewModelModule, repositoryModule)
