/*
 * Touch listener for the coin button. Only a completed click acts. Press, tick and release do
 * nothing.
 */
package unnamed;

class CoinRequestListener implements TouchListener {
    final GameScene game;

    CoinRequestListener(final GameScene game) {
        this.game = game;
    }

    @Override
    public void onRelease(final TouchSprite sprite) {
    }

    @Override
    public void onTick(final TouchSprite sprite, final long pressedTime) {
    }

    @Override
    public void onClick(final TouchSprite sprite) {
        GameUtil.playSoundEffect(6);
        // The amount comes back later through CoinAmountNotifier, which opens the dialog.
        this.game.requestCoinAmount();
    }

    @Override
    public void onPress(final TouchSprite sprite) {
    }
}
