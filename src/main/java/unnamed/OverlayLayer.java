/*
 * Draws the selected tower's ring. It draws nothing while no tower is selected.
 */
package unnamed;

import android.graphics.Canvas;

class OverlayLayer extends Node {
    final GameScene scene;

    OverlayLayer(final GameScene game) {
        super();
        this.scene = game;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (this.scene.selector.tower != null) {
            this.scene.selector.tower.drawRing(canvas);
        }
    }
}
