/*
 * Gathers an access token, user id, device id and profile fields into one mutable object; every
 * field has a default, so it can be filled in step by step.
 */
package com.torravio.forme.domain.model.login

data class LoginRequestFacebook(var accessToken: String ="",
                                        var fuid: String="",
                                        var deviceId : String="",
                                        var first_name: String ="",
                                        var last_name: String="",
                                        var gender: String="",
                                        var birthday: String="",
                                        var email : String=""){

}
