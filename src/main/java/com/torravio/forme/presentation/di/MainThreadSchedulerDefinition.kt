/*
 * Supplies RxAndroid's main-thread Scheduler through a Koin definition. The object holds no state,
 * ignores its ParameterList and simply returns AndroidSchedulers.mainThread().
 */
package com.torravio.forme.presentation.di

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

internal object MainThreadSchedulerDefinition : Lambda<Scheduler>(1),
    Function1<ParameterList, Scheduler> {
  override fun invoke(it: ParameterList): Scheduler = AndroidSchedulers.mainThread()
}
