/*
 * Writes the static UiConfig.speedFactor, so the change reaches every reader of that field, not
 * only this scene.
 */
package unnamed;

/**
 * The game runs three times faster only while the button is held. Release restores normal speed
 * and shows the hud.
 */
class SpeedButtonListener implements TouchListener {
    final GameScene game;

    SpeedButtonListener(final GameScene game) {
        this.game = game;
    }

    @Override
    public void onRelease(final TouchSprite s) {
        // Release also zeroes the scene's elapsedTime and adds the hud node back to the scene.
        UiConfig.speedFactor = 1;
        this.game.elapsedTime = 0;
        this.game.add(this.game.hud);
    }

    @Override
    public void onTick(final TouchSprite s, final long pressedTime) {
    }

    @Override
    public void onClick(final TouchSprite s) {
    }

    @Override
    public void onPress(final TouchSprite s) {
        UiConfig.speedFactor = 3;
    }
}
