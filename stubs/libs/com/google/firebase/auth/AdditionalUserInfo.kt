// Stands in for firebase-auth (not served by the registry): what the provider tells of a user.
package com.google.firebase.auth

interface AdditionalUserInfo {
    val username: String?
}
