// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
package com.pushwoosh.exception

class RegisterForPushNotificationsException(message: String) : PushwooshException(message)
