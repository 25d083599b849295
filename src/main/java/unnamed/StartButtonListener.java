package unnamed;

/**
 * Spawning runs three times faster only while the button is held. Release restores normal speed
 * and shows the hud.
 */
class StartButtonListener implements TouchListener {
    final GameScene scene;

    StartButtonListener(final GameScene game) {
        this.scene = game;
    }

    @Override
    public void onRelease(final TouchSprite s) {
        UiConfig.level = 1;
        this.scene.elapsedTime = 0;
        this.scene.add(this.scene.hud);
    }

    @Override
    public void onTick(final TouchSprite s, final long n) {
    }

    @Override
    public void onClick(final TouchSprite s) {
    }

    @Override
    public void onPress(final TouchSprite s) {
        UiConfig.level = 3;
    }
}
