// Stands in for firebase-auth (not served by the registry): the result of a sign-in.
package com.google.firebase.auth

interface AuthResult {
    val user: FirebaseUser?
    val additionalUserInfo: AdditionalUserInfo?
}
