/*
 * Resolves asset file names for the libGDX asset loader: a copy under the external .influence/
 * folder is used only when it exists and debug mode is on, otherwise the bundled internal file is
 * returned.
 */
package com.garvirel.influence.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.model.Settings;

public class ResourcesResolver implements FileHandleResolver {
    private final static String EXTERNAL_PATH_PREFIX = ".influence/";

    InfluenceGame game;

    @Override
    public FileHandle resolve(String fileName) {
        if (game == null) {
            game = (InfluenceGame) Gdx.app.getApplicationListener();
        }
        FileHandle retFile = Gdx.files.external(EXTERNAL_PATH_PREFIX + fileName);
        if (!retFile.exists() || !Settings.get().debug) {
            retFile = Gdx.files.internal(fileName);
        }
        return retFile;
    }
}
