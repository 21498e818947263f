/*
 * Holds a mutable, nullable email, password and device id, all three required at construction.
 */
package com.torravio.forme.domain.model.login

data class LoginRequestEmail(var email: String?,
                                        var password :  String?,
                                        var deviceId : String?)
