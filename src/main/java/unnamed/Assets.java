package unnamed;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * The running application's services as the game's classes reach them.
 */
public final class Assets {
    public static final Platform platform = new Platform();
    public static final Platform logger = platform;
    public static final Log log = new Log();

    private Assets() {
    }

    public static final class Platform {
        public void debug(String tag, String message) {
            Gdx.app.debug(tag, message);
        }

        public void error(String tag, String message) {
            Gdx.app.error(tag, message);
        }

        public ApplicationListener getGame() {
            return Gdx.app.getApplicationListener();
        }
    }

    public static final class Log {
        public void d(String tag, String message) {
            Gdx.app.debug(tag, message);
        }
    }
}
