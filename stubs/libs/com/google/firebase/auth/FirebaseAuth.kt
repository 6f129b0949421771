// Stands in for firebase-auth (not served by the registry). Sign-in services are not rebuilt:
// this plain stand-in lets the code run and never signs anyone in (every sign-in task fails).
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        Tasks.forException(
            FirebaseAuthException("ERROR_OPERATION_NOT_ALLOWED", "Sign-in with ${provider.providerId} is not available")
        )

    companion object {
        private val instance = FirebaseAuth()

        // Needs no FirebaseApp; the real getInstance throws when the default app is not
        // initialized.
        @JvmStatic
        fun getInstance() = instance
    }
}
