package ai.dunno.dict.api.model

/**
 * Body of the avatar upload (WebAPI.upLoadAvatar): the picture as base64 JPEG, the login token and
 * how the picture is encoded.
 */
class AvatarUpLoadModel(
    val image: String,
    val token: String?,
    val type: String
) {
    companion object {
        const val OPTION_BASE64 = "base64"
    }
}
