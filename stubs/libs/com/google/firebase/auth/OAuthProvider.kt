// Stands in for firebase-auth (not served by the registry): a sign-in provider such as
// "apple.com" with the scopes it asks for.
package com.google.firebase.auth

class OAuthProvider private constructor(val providerId: String, val scopes: List<String>) {

    class Builder internal constructor(private val providerId: String) {
        var scopes: List<String> = emptyList()

        fun build() = OAuthProvider(providerId, scopes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}
