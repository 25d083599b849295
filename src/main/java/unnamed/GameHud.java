/*
 * Builds and runs the in-game HUD layer: a wave timer panel and score counter made from digit
 * sheets, coin labels around a frame image with a counter animation, and three tower cards. Card
 * placement is shared with CardListener. A long press sets cardType, radius and the two gradients
 * here. onTouch then moves the glow with the finger, switches to selectedGradient near a tower
 * spot, and on release clears radius, sinks the cards and asks the host scene to spawn the tower.
 * draw paints the glow and a range circle only while radius is positive.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;

import java.util.Vector;

/**
 * HUD layer with a timer, a score, three cards, and a glow that follows the touch while a card is
 * being placed.
 */
public class GameHud extends NodeGroup {
    /**
     * Plays once when built and twice each time the coin count changes.
     */
    TimedSprite counter;
    TimerPanel wavePanel;
    CountingSprite scoreLabel;
    TowerCard[] cards;
    /**
     * A full-circle arc; CardListener sets its bounds to -radius..radius and its shader to one of
     * the two gradients.
     */
    ShapeDrawable glow = new ShapeDrawable(new ArcShape(0.0F, 360.0F));
    /**
     * Range of the card being placed, or 0 when no placement is running; CardListener also uses 0
     * to tell that no placement has started.
     */
    int radius;
    RadialGradient selectedGradient;
    RadialGradient normalGradient;
    PointF center = new PointF();
    /**
     * Card index 1..3 set by the long press and passed to spawnTowerAt on release.
     */
    int cardType;
    NumberLabel coinsLabel;
    NumberLabel totalCoinsLabel;
    GameScene host;
    private PointF touchPoint;

    public GameHud(GameScene host) {
        super(10);
        this.host = host;
        // Both sheets use atlas 98, at scales 0.8 and 1.0. Each loads and recycles the atlas
        // separately, and smallDigits is shared by the wave panel and both coin labels.
        DigitSheet smallDigits = new DigitSheet((short) 98, UiConfig.digitFrames,
                GameUtil.toScreenX(0.8f));
        this.wavePanel = new TimerPanel(381, smallDigits);
        // The offset is counted up from screenMin, the same convention the cards use.
        this.wavePanel.setOffset(GameUtil.toScreenX(5.0f), GameUtil.screenMin
                - GameUtil.toScreenY(125.0f));
        this.wavePanel.setState(1);
        createCards();
        add(this.wavePanel);

        DigitSheet digits = new DigitSheet((short) 98, UiConfig.digitFrames, GameUtil
                .toScreenX(1.0f));
        this.scoreLabel = new CountingSprite(digits, 10);
        this.scoreLabel.setPosition(GameUtil.toScreenX(5.0f), GameUtil.screenMin
                - GameUtil.toScreenY(66.0f));
        add(this.scoreLabel);

        this.counter = new TimedSprite(15);

        this.coinsLabel = new NumberLabel(smallDigits, 3);
        this.totalCoinsLabel = new NumberLabel(smallDigits, 3);
        ImageSprite frame = new ImageSprite(67, GameUtil.screenMax
                - GameUtil.toScreenX(75.0f), GameUtil.screenMin
                - GameUtil.toScreenY(35.0f));

        this.counter.setPosition(frame.drawX + GameUtil.toScreenX(60.0f),
                frame.drawY + GameUtil.toScreenY(40.0f));
        this.counter.prepare();
        this.counter.setLoops(1);

        // coinsLabel sits 5 design units above the frame's anchor and totalCoinsLabel 5 below it.
        this.coinsLabel.setPosition(frame.anchorX, frame.anchorY
                - GameUtil.toScreenY(5.0f));
        this.coinsLabel.setAlignment((byte) 40);
        this.totalCoinsLabel.setPosition(frame.anchorX, frame.anchorY
                + GameUtil.toScreenY(5.0f));
        this.totalCoinsLabel.setAlignment((byte) 20);
        add(this.coinsLabel);
        add(this.totalCoinsLabel);
        add(frame);
        add(this.counter);
        this.depth = 1000.0f;
    }

    private void createCards() {
        // One listener serves all three cards, since it reads the card index from the touched
        // sprite.
        CardListener listener = new CardListener(this);
        if (this.cards != null) {
            // Old cards get onHit before being replaced, and all cards are rebuilt on each call.
            for (TowerCard card : cards) {
                card.onHit();
            }
        }
        this.cards = new TowerCard[3];
        int i = 0;
        // Card indices 1 to 3 sit at halfMax -100, 0 and +100 design units. The last flag comes
        // from the matching Tower entry.
        this.cards[i] = new TowerCard(1, new PointF((GameUtil.halfMax - GameUtil
                .toScreenX(100.0f)),
                (GameUtil.screenMin - GameUtil.toScreenY(40.0f))), GameUtil
                .toScreenX(40.0f),
                42, 38, 43, Tower.findTowerData(1).getPrice());
        this.cards[i++].movePriceLabel(GameUtil.toScreenX(43.0f),
                GameUtil.toScreenY(48.0f));

        this.cards[i] = new TowerCard(2, new PointF((GameUtil.halfMax - GameUtil
                .toScreenX(0.0f)),
                (GameUtil.screenMin - GameUtil.toScreenY(40.0f))), GameUtil
                .toScreenX(40.0f), 44, 39, 45, Tower.findTowerData(11)
                .getPrice());
        this.cards[i++].movePriceLabel(GameUtil.toScreenX(41.0f),
                GameUtil.toScreenY(46.0f));

        this.cards[i] = new TowerCard(3, new PointF((GameUtil.halfMax + GameUtil
                .toScreenX(100.0f)),
                (GameUtil.screenMin - GameUtil.toScreenY(43.0f))), GameUtil
                .toScreenX(40.0f),
                46, 40, 47, Tower.findTowerData(21).getPrice());
        this.cards[i++].movePriceLabel(GameUtil.toScreenX(36.0f),
                GameUtil.toScreenY(52.0f));

        for (i = 0; i < this.cards.length; i++) {
            this.cards[i].refreshImage();
            this.cards[i].setListener(listener);
            add(this.cards[i]);
        }
    }


    @Override
    protected void init() {
        super.init();
        // touchPoint is created here, so draw and onTouch need init to have run first.
        this.touchPoint = new PointF();
    }

    public void onCoinsChanged(int coins) {
        this.coinsLabel.setValue(coins);
        // Each coin change replays the counter animation for two loops.
        this.counter.setLoops(2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // radius is above 0 only between a long press on a card and the release. The glow bounds
        // span -radius..radius around touchPoint.
        if (this.radius > 0) {
            canvas.save();
            canvas.translate(this.touchPoint.x, this.touchPoint.y);
            this.glow.draw(canvas);

            // Tower.arcBounds is shared scratch, copied from the glow bounds each frame so the
            // range circle matches the glow.
            Tower.arcBounds.set(this.glow.getBounds());

            canvas.drawArc(Tower.arcBounds, 0, 360, true,
                    Tower.rangePaint);
            canvas.restore();
        }
    }

    @Override
    public void onTouch(TouchPoint event) {
        // Updated on every event so the glow tracks the finger.
        this.touchPoint.set(event.x, event.y);

        if (this.radius > 0) {
            TowerSpot nearestSpot;
            // Spots at or beyond maxTouchDistance are never picked. On a tie, the first spot
            // found wins.
            double minDist = UiConfig.maxTouchDistance;
            switch (event.action) {
                case 0:
                case 1:
                case 2:
                    nearestSpot = null;
                    // Pick the nearest spot within range of the touch.
                    for (TowerSpot e : (Vector<TowerSpot>) this.host.getTowerSpots()) {
                        double dist = Math.hypot((e.position.x - event.x), (e.position.y - event.y));
                        if (dist < minDist) {
                            minDist = dist;
                            nearestSpot = e;
                        }
                    }
                    if (nearestSpot != null) {
                        this.glow.getPaint().setShader(this.selectedGradient);
                    } else {
                        this.glow.getPaint().setShader(this.normalGradient);
                    }
                    // Action 1 ends the placement: radius 0 hides the glow and the cards sink. A
                    // tower is placed only when the release is over a tower spot.
                    if (event.action == 1) {
                        this.radius = 0;
                        for (TowerCard card : this.cards) {
                            card.startSinking();
                        }
                        if (nearestSpot != null) {
                            this.host.spawnTowerAt(this.cardType, nearestSpot);
                        }
                    }
                    break;

                default:
                    break;
            }

        }
        // Always forwarded, whether or not a placement was running.
        super.onTouch(event);
    }

    public void onTotalCoinsChanged(int totalCoins) {
        // Unlike onCoinsChanged, this updates the label without replaying the counter.
        this.totalCoinsLabel.setValue(totalCoins);
    }

    /**
     * Example: a score of 150 activates a card priced 100 but not one priced 200.
     */
    public void updateCardStates() {
        int payPoints = this.scoreLabel.getValue();
        for (TowerCard card : cards) {
            // A card becomes active once the score value reaches its getPrice value.
            card.active = (payPoints >= card
                    .getPrice());
        }
    }

    public boolean isActive() {
        // True until this layer has been removed.
        return !this.removed;
    }
}
