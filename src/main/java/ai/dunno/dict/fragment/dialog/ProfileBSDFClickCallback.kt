/*
 * Routes a click on one of the profile sheet's views, chosen by view id, to the matching action on
 * the ProfileBSDF it holds. Sign-in and register open SignInActivity with a TYPE extra of 0 or 1;
 * the other ids call sheet methods, open child bottom sheets, or request storage permission before
 * starting the image picker. Each instance holds one view and acts on each execute() call; ids not
 * listed here do nothing.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.listener.VoidCallback

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

internal class ProfileBSDFClickCallback(
    private val view: View,
    private val profileBsdf: ProfileBSDF
) : VoidCallback {
    override fun execute() {
        when (view.id) {
            R.id.tv_signin -> {
                // Skips navigation when the sheet has no activity or isSafe() reports false.
                if (profileBsdf.activity == null || !profileBsdf.isSafe()) return
                val signinIntent = Intent(profileBsdf.activity, SignInActivity::class.java)
                // The TYPE value, 0 here and 1 for register, is the only difference between the
                // two branches.
                signinIntent.putExtra("TYPE", 0)
                profileBsdf.startActivity(signinIntent)
            }

            R.id.tv_register -> {
                if (profileBsdf.activity == null || !profileBsdf.isSafe()) return
                val signinIntent = Intent(profileBsdf.activity, SignInActivity::class.java)
                signinIntent.putExtra("TYPE", 1)
                profileBsdf.startActivity(signinIntent)
            }

            R.id.tv_signout -> profileBsdf.showConfirmDialogSignOut(false)

            R.id.tv_edit -> profileBsdf.showEdit()

            R.id.img_close -> profileBsdf.hideEdit()

            R.id.tv_change_name -> profileBsdf.openDialogEditUserName()

            R.id.tv_change_avatar -> {
                // With no context the click is dropped; without write-storage permission the sheet
                // requests it and returns, so the picker is not started on this click.
                if ((ContextCompat.checkSelfPermission(
                        profileBsdf.context ?: return,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED)
                ) {
                    profileBsdf.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        profileBsdf.REQ_STORAGE_CODE
                    )
                    return
                }
                profileBsdf.imagePicker?.start()
                profileBsdf.hideEdit()
            }

            R.id.tv_change_password -> profileBsdf.openDialogEditPassword()

            R.id.tvDeviceManager -> {

                // An already added device-manager sheet blocks a second one; otherwise a fresh
                // instance replaces the field.
                if (profileBsdf.devicesManagerBSDF?.isAdded == true) return

                profileBsdf.devicesManagerBSDF = DevicesManagerBSDF()
                profileBsdf.devicesManagerBSDF?.showDeviceManagerDialog(
                    profileBsdf.childFragmentManager
                ) { deviceId ->
                    when {
                        // Removing the current device signs this user out locally
                        profileBsdf.prefHelper?.getDeviceId() == deviceId -> {
                            profileBsdf.showConfirmDialogSignOut(false)
                        }

                        // A null or empty id that does not match the stored device id asks for
                        // sign-out confirmation with true instead of false.
                        deviceId.isNullOrEmpty() -> {
                            profileBsdf.showConfirmDialogSignOut(true)
                        }

                        else -> {
                            // Any other device id shows the progress layer and passes that id to
                            // logOutAllDevice.
                            profileBsdf.binding.layoutProgress.isVisible = true
                            profileBsdf.userViewModel?.logOutAllDevice(deviceId)
                        }
                    }
                }
            }

            R.id.ivUserAvatar,
            R.id.tvUsername -> {

                val token = profileBsdf.prefHelper
                    ?.userProfile
                    ?.token

                // Without a stored token, the tap simulates a click on tvSignin instead of opening
                // the user details sheet.
                if (token.isNullOrEmpty()) {

                    profileBsdf.binding.tvSignin.performClick()

                    return
                }

                // Prevents adding the user details sheet twice while one is already attached.
                if (profileBsdf.userDetailInformationBSDF?.isAdded == true) return

                profileBsdf.userDetailInformationBSDF = UserDetailInformationBSDF()

                profileBsdf.userDetailInformationBSDF?.show(
                    profileBsdf.childFragmentManager,
                    profileBsdf.userDetailInformationBSDF?.tag
                )
            }
        }
    }
}
