package com.torravio.forme.presentation.di

import io.reactivex.Scheduler
import org.koin.dsl.module.module

val presentationModule = module {
  // Named ThreadType.IO.name, so injection points must ask for that name to receive this
  // scheduler.
  single<Scheduler>(ThreadType.IO.name, definition = IoSchedulerFactory)
  factory(definition = LoginPresenterFactory(this))
  factory(definition = HomePresenterFactory(this))
  factory(definition = WebPresenterFactory(this))
  factory(definition = FullticketPresenterFactory)
  factory(definition = YouTubePresenterFactory(this))
  factory(definition = GlupsPresenterFactory(this))
  factory(definition = LegalTermsPresenterFactory(this))
  factory(definition = ProfilePresenterFactory(this))
}
