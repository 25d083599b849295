package unnamed;

/**
 * Only a completed click acts: it plays sound 6 and requests the coin balance. Press and release
 * do nothing.
 */
class CoinRequestListener implements TouchListener {
    final GameScene scene;

    CoinRequestListener(final GameScene game) {
        this.scene = game;
    }

    @Override
    public void onRelease(final TouchSprite s) {
    }

    @Override
    public void onTick(final TouchSprite s, final long n) {
    }

    @Override
    public void onClick(final TouchSprite s) {
        GameUtil.playSoundEffect(6);
        this.scene.requestCoinAmount();
    }

    @Override
    public void onPress(final TouchSprite s) {
    }
}
