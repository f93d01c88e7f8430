package unnamed

import com.badlogic.gdx.graphics.g2d.BitmapFont

typealias BitmapFontDrawer = BitmapFont
