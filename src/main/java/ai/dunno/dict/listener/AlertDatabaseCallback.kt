/*
 * Callback that receives, in one call, a latest version number for each of eight languages.
 */
package ai.dunno.dict.listener

interface AlertDatabaseCallback {
    fun alert(viLatestViersion: Int,
              enLatestViersion: Int,
              esLastestVersion: Int,
              frLastestVersion: Int,
              koLastestVersion: Int,
              cnLastestVersion: Int,
              twLastestVersion: Int,
              jaLastestVersion: Int); }
