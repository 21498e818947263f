package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import java.lang.reflect.Proxy

/** A Repository for the tests: they override what their interactor calls; anything else fails. */
open class FakeRepository : Repository by unusedRepository()

private fun unusedRepository() = Proxy.newProxyInstance(Repository::class.java.classLoader,
    arrayOf(Repository::class.java)) { _, method, _ -> throw UnsupportedOperationException(method.name) } as Repository
