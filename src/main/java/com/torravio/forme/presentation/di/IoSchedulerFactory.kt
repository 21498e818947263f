/*
 * Supplies RxJava's shared IO scheduler, Schedulers.io(), to Koin; the parameter list is ignored.
 */
package com.torravio.forme.presentation.di

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.koin.core.parameter.ParameterList

internal object IoSchedulerFactory: (ParameterList) -> Scheduler {
  override fun invoke(it: ParameterList): Scheduler = Schedulers.io()
}
