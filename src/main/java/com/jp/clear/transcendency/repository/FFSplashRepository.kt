/*
 * Repository that holds a remote data source and defines no methods.
 */
package com.jp.clear.transcendency.repository

import com.jp.clear.transcendency.repository.datasource.FFRemoteDataSource

class FFSplashRepository (
    private val splashRemoteDataSource: FFRemoteDataSource
) {

}
