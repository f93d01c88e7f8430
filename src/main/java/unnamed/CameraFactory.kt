package unnamed

fun createCamera(
    camera: Camera,
    worldWidth: Float = WorldDefaults.WIDTH,
    worldHeight: Float = WorldDefaults.HEIGHT,
    maxScreenWidth: Float = 0f,
    maxScreenHeight: Float = 0f,
): BoardView {
    val boardView = BoardView(worldWidth, worldHeight, maxScreenWidth, maxScreenHeight, camera)
    // Centres the camera on the world; an 800 × 480 world puts it at 400, 240.
    camera.setPosition(worldWidth / 2f, worldHeight / 2f, 0f)
    // Sized to the current screen once the camera is placed.
    boardView.resize(Platform.graphics.width, Platform.graphics.height)

    return boardView
}
