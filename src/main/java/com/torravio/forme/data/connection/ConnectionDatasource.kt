/*
 * Exposes a single yes-or-no network connectivity check behind an interface.
 */
package com.torravio.forme.data.connection

interface ConnectionDatasource {
  fun checkConnection():Boolean
}
