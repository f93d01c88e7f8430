/*
 * Config update that returns a copy of the config whose user data carries the given name.
 */
package unnamed

import com.garvirel.influence.backend.response.config.AppConfig

class UserNameConfigUpdate(val name: String) : (AppConfig) -> AppConfig {

    override fun invoke(config: AppConfig): AppConfig {
        return config.copy(userData = config.userData.copy(name = name))
    }

}
