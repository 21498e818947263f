// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
package com.pushwoosh.exception

class GetTagsException(message: String) : PushwooshException(message)
