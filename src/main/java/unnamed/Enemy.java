/*
 * Moves pooled enemies along a Spline track one segment at a time, animates them, tracks their
 * health and runs their death. init must run on each reuse; it binds the level and track, loads
 * stats from EnemyData and enters state 1. update advances the animation every 100 time units and,
 * in state 1, calls moveAlong with getSpeed times the elapsed time. takeDamage switches to state 2
 * at zero health, which sends event 1 to listeners. Every removal, whether at the track end, after
 * the death animation or at the end of a fade, goes through onRemoved, which sends event 2.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.Vector;

/**
 * Pooled node walking a Spline track with speed baseSpeed × speedScale. Its health bar shows
 * health / maxHealth. State 1 walks; state 2 plays the death animation and may spawn
 * shots.
 */
public class Enemy extends PooledNode {
	/**
	 * Holds EnemyListener objects, each at most once (see addListener); it is emptied after event
	 * 1 or event 2.
	 */
	private Vector listeners;
	public PointF position;
	/**
	 * Position at the last move that changed x; moveAlong compares against it to choose the
	 * facing.
	 */
	private PointF lastPosition;
	public float health;
	public int maxHealth;
	private RectF healthBar;
	private PointF barOffset;
	int type;
	/**
	 * Index in track.segments of the segment to load after nextSegment.
	 */
	int segmentIndex;
	Segment segment;
	Segment nextSegment;
	/**
	 * Distance left on segment before reaching nextSegment.start.
	 */
	float segmentRemaining;
	/**
	 * Once init has run this is 1 (walking) or 2 (dying); update handles only these two values.
	 */
	private int state;
	private int gold;
	private float speedScale;
	/**
	 * Time left on the current slow; update counts it down only in state 1.
	 */
	private long slowRemaining;
	private boolean finished;
	private boolean fading;
	Spline track;
	private AnimatedSprite sprite = new AnimatedSprite(0x15);
	/**
	 * 0 after moving right and 2 after moving left; passed to the sprite as its draw direction.
	 */
	private int facing;
	private float fadeAlpha;
	/**
	 * Time gathered toward the next animation frame; it is reset to 0 whenever a new animation
	 * starts.
	 */
	private long frameTimer;
	GameScene level;
	/**
	 * init overwrites this with the EnemyData speed converted to screen units.
	 */
	private float baseSpeed = 0.08f;
	private static Paint barPaint = new Paint();
	/**
	 * Rows are indexed by type: column 0 is the walk animation and column 1 the death
	 * animation. Only rows 13–15 have column 2, which ChainShot reads by enemyType.
	 */
	public static final int[][] animationTable = { { 0, 1 }, { 0, 1 }, { 2, 3 },
			{ 4, 5 }, { 6, 7 }, { 8, 9 }, { 10, 11 }, { 12, 13 }, { 14, 15 },
			{ 16, 17 }, { 18, 19 }, { 20, 21 }, { 22, 23 }, { 24, 25, 24 },
			{ 26, 27, 26 }, { 28, 29, 36 }, { 30, 31 }, { 32, 33 }, { 34, 35 } };

	public Enemy(Recycler recycler) {
		super(recycler);
		// prepare runs once for each pooled object; init only resets the sprite on reuse.
		sprite.prepare();
		listeners = new Vector();
		position = new PointF();
		lastPosition = new PointF();
		healthBar = new RectF();
		barOffset = new PointF();
	}

	/**
	 * Draws the full backing rectangle and then healthBar over it, both offset by barOffset from
	 * the enemy. healthBar is refreshed only by takeDamage, so a newly initialised enemy relies on
	 * health == maxHealth to keep an old bar hidden.
	 */
	private void drawHealthBar(Canvas canvas) {
		// The bar is drawn only when the enemy is damaged and not dead.
		if (health != maxHealth && health != 0) {
			canvas.save();
			canvas.translate(position.x, position.y);
			canvas.translate(barOffset.x, barOffset.y);
			barPaint.setStyle(Paint.Style.FILL);
			barPaint.setColor(1744830464);
			canvas.drawRect(UiConfig.healthBarRect, barPaint);
			barPaint.setColor(-65536);
			canvas.drawRect(healthBar, barPaint);
			canvas.restore();
		}
	}

	// Walks the track by amount into buffer; without retainPosition returns
	// null once the end of the track or the right screen edge is passed.
	public PointF advancePath(float amount, PointF buffer, boolean retainPosition) {
		// Works on local copies, so a lookahead without retainPosition leaves the enemy's own
		// progress untouched.
		float segRemaining = segmentRemaining;
		Segment curSegment = segment;
		Segment nextSegment = this.nextSegment;
		int segIndex = segmentIndex;
		boolean finished = false;
		buffer.set(position);
		while (true)
			if (amount > 0) {
				// Each pass is one of three cases. The amount fits in this segment, so the point
				// slides along it by the direction cosines. The amount overshoots, so the point
				// jumps to the next segment's start and loops with the rest. Or it lands exactly
				// on the end, which is handled after the branches. Example: with 10 left and
				// segments of length 12 ahead, amount 25 crosses two boundaries and ends 3 into
				// the third segment.
				if (amount < segRemaining) {
					buffer.x += curSegment.dirCos * amount;
					buffer.y += curSegment.dirSin * amount;
					segRemaining -= amount;
					break;
				} else if (amount > segRemaining) {
					buffer.set(nextSegment.start);
					amount -= segRemaining;
					segRemaining = nextSegment.length;
					// segIndex at the array length means nextSegment was the last segment, so
					// there is nothing further to walk onto.
					if (segIndex >= track.segments.length) {
						curSegment = nextSegment;
						finished = true;
						break;
					} else {
						curSegment = nextSegment;
						nextSegment = track.segments[segIndex++];
						continue;
					}
				}
				// Exact landing: snap to the next segment's start and stop.
				buffer.set(nextSegment.start);
				segRemaining = nextSegment.length;
				if (segIndex >= track.segments.length) {
					curSegment = nextSegment;
					finished = true;
					break;
				}
				curSegment = nextSegment;
				nextSegment = track.segments[segIndex++];
				break;
			} else
				break;

		// A point more than 20 pixels past screenMax counts as finished.
		if (!finished && buffer.x - 20.0F > GameUtil.screenMax) {
			finished = true;
		}
		// Only with retainPosition is the walked segment state written back to the fields; a
		// finished walk then also removes the enemy.
		if (retainPosition) {
			segmentRemaining = segRemaining;
			segment = curSegment;
			this.nextSegment = nextSegment;
			segmentIndex = segIndex;
			if (finished) {
				markRemoved();
			}
			return buffer;
		} else {
			// A lookahead reports a finished walk as null rather than as a point.
			return finished ? null : buffer;
		}
	}

	/**
	 * Scratch points shared by every createShot call and overwritten on each one.
	 */
	private static final PointF[] arcPoints = new PointF[3];

	static {
		for (int i = 0; i < arcPoints.length; i++) {
			arcPoints[i] = new PointF();
		}
	}

	/**
	 * Builds a ChainShot for the given shot type that starts after delay and follows the path
	 * Spline.smooth makes from the three arc points. The shot is only built here; callers add it
	 * to the level. The x jitter nextRandom(50) - 25 spans -25..24 design units.
	 */
	public ChainShot createShot(int enemyType, int delay, boolean inPlace) {
		ChainShot shot;
		if (inPlace) {
			// All three arc points are the same point, level with the enemy at a jittered x.
			arcPoints[0].x = position.x + GameUtil.toScreenX(BaseScene.nextRandom(50) - 25);
			arcPoints[0].y = position.y;
			arcPoints[2].x = arcPoints[0].x;
			arcPoints[2].y = position.y;
			arcPoints[1].x = arcPoints[0].x;
			arcPoints[1].y = position.y;
			shot = new ChainShot(this, enemyType, track, delay,
					Spline.smooth(arcPoints, 10));
		} else {
			// Arc from a jittered point above the enemy, up to a peak 100 above it, landing 36 to
			// its left.
			arcPoints[0].x = position.x + GameUtil.toScreenX(BaseScene.nextRandom(50) - 25);
			arcPoints[0].y = (position.y - GameUtil.toScreenY(BaseScene.nextRandom(50) + 40));
			arcPoints[2].x = position.x - GameUtil.toScreenX(36);
			arcPoints[2].y = position.y;
			// The peak is halfway between the two ends in x.
			arcPoints[1].x = ((arcPoints[2].x - arcPoints[0].x) / 2.0F + arcPoints[0].x);
			arcPoints[1].y = (position.y - GameUtil.toScreenY(100));
			shot = new ChainShot(this, enemyType, track, delay,
					Spline.smooth(arcPoints, 10));
		}
		return shot;
	}

	/**
	 * Health is clamped at 0 and enters state 2 only once.
	 */
	public void takeDamage(float damage) {
		health -= damage;
		if (health <= 0.0F) {
			health = 0;
			if (state != 2) {
				setState(2);
			}
		} else {
			updateHealthBar();
		}
	}

	/**
	 * A new call replaces any running slow rather than stacking; getSpeed applies the scale until
	 * update drops it.
	 */
	public void setSlow(float speedScale, long duration) {
		this.speedScale = speedScale;
		this.slowRemaining = duration;
	}

	/**
	 * Walking uses loop count -1 and dying uses 1; update removes a dying enemy once its sprite
	 * reports that it has finished. A state other than 1 or 2 is stored but starts no animation.
	 */
	public void setState(int state) {
		this.state = state;
		switch (state) {
		case 1:
			sprite.setAnimation(animationTable[type][0]);
			sprite.setLoops(-1);
			frameTimer = 0L;
			break;
		case 2:
			// Listeners receive event 1 and are then cleared.
			notifyListeners(1);
			// type must be a row of animationTable (0 to 18), or the lookup throws.
			switch (type) {
			// This type removes the enemy at once and spawns six shots 500 apart. Its death
			// animation plays on a separate TimedSprite.
			case 18:
				markRemoved();
				level.addSprite(createShot(15, 1200, true));
				level.addSprite(createShot(15, 1700, true));
				level.addSprite(createShot(15, 2200, true));
				level.addSprite(createShot(15, 2700, true));
				level.addSprite(createShot(15, 3200, true));
				level.addSprite(createShot(15, 3700, true));
				TimedSprite deathSprite = new TimedSprite(0x15);
				deathSprite.setAnimation(animationTable[type][1]);
				deathSprite.setLoops(1);
				deathSprite.setDepth(position.y);
				deathSprite.setPosition(position.x, position.y);
				level.addSprite(deathSprite);
				break;
			case 17:
				sprite.setAnimation(animationTable[type][1]);
				sprite.setLoops(1);
				frameTimer = 0L;
				// Four arcing shots of type 14 are spaced 500 apart, starting at 800.
				level.addSprite(createShot(14, 800, false));
				level.addSprite(createShot(14, 1300, false));
				level.addSprite(createShot(14, 1800, false));
				level.addSprite(createShot(14, 2300, false));
				break;
			case 16:
				sprite.setAnimation(animationTable[type][1]);
				sprite.setLoops(1);
				frameTimer = 0L;
				// Two arcing shots of type 13 are fired, at 800 and 1300.
				level.addSprite(createShot(13, 800, false));
				level.addSprite(createShot(13, 1300, false));
				break;
			default:
				sprite.setAnimation(animationTable[type][1]);
				sprite.setLoops(1);
				frameTimer = 0L;
				break;
			}
			break;
		}
	}

	@Override
	public void update(long elapsedTime) {
		depth = position.y;
		switch (state) {
		case 1:
			// A non-default speedScale lasts until slowRemaining runs out, and is then reset to 1 one
			// frame later.
			if (slowRemaining <= 0L) {
				speedScale = 1.0F;
			} else {
				slowRemaining -= elapsedTime;
			}
			frameTimer += elapsedTime;
			// One animation frame per 100 units; the loop catches up after long frames.
			while (frameTimer > 100L) {
				frameTimer -= 100L;
				sprite.advance();
			}
			// Example: baseSpeed 0.08, speedScale 0.5 and elapsed time 20 move the enemy 0.8
			// screen units.
			moveAlong(getSpeed() * elapsedTime);
			break;
		case 2:
			frameTimer += elapsedTime;
			while (frameTimer > 100L) {
				frameTimer -= 100L;
				sprite.advance();
			}
			// A dying enemy is removed once its one-shot animation ends.
			if (sprite.isFinished()) {
				markRemoved();
			}
			break;
		}
		if (fading) {
			// Fading drops alpha by 0.001 per unit, from 1 to 0 over 1000 units, in any state.
			fadeAlpha = (float) (fadeAlpha - 0.001 * elapsedTime);
			if (fadeAlpha <= 0.0f) {
				fadeAlpha = 0.0f;
				markRemoved();
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// While fading, the current frame is drawn with fadeAlpha scaled to 0..255; for example,
		// 0.5 gives 127.
		if (fading) {
			sprite.draw(canvas, position.x, position.y, facing, sprite.currentFrameId(),
					(int) (255.0F * fadeAlpha));
		} else {
			sprite.draw(canvas, position.x, position.y, facing);
		}
		drawHealthBar(canvas);
	}

	/**
	 * Resets track progress, stats, fade state and speed scale on every reuse from the pool;
	 * update and draw depend on it having run.
	 */
	public void init(GameScene level, Spline track, EnemyData enemyData) {
		this.level = level;
		this.track = track;
		this.type = enemyData.getType();
		sprite.reset();
		fading = false;
		finished = false;
		segmentIndex = 0;
		// The track needs at least two segments; segmentIndex ends at 2, pointing past
		// nextSegment.
		segment = track.segments[segmentIndex++];
		position.set(segment.start);
		lastPosition.set(position);
		segmentRemaining = segment.length;
		nextSegment = track.segments[segmentIndex++];
		speedScale = 1.0F;
		facing = 0;
		switch (type) {
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			// Shifts the bar left by half its width to centre it, and raises it by a height set
			// per type.
			barOffset.set(UiConfig.healthBarRect.right / -2.0F,
					-GameUtil.toScreenY(60));
			break;
		case 16:
			barOffset.set(UiConfig.healthBarRect.right / -2.0F,
					-GameUtil.toScreenY(80));
			break;
		case 17:
			barOffset.set(UiConfig.healthBarRect.right / -2.0F,
					-GameUtil.toScreenY(75));
			break;
		case 18:
			barOffset.set(UiConfig.healthBarRect.right / -2.0F,
					-GameUtil.toScreenY(85));
			break;
		default:
			barOffset.set(UiConfig.healthBarRect.right / -2.0F,
					-GameUtil.toScreenY(40));
			break;
		}
		maxHealth = enemyData.getHp();
		// Health starts full. maxHealth must be nonzero because updateHealthBar divides by it.
		health = maxHealth;
		// Speed is converted with toScreenX, so movement follows the horizontal screen scale.
		baseSpeed = GameUtil.toScreenX(enemyData.getSpeed());
		gold = enemyData.getGold();
		setState(1);
		// A random start frame keeps enemies from animating in step.
		sprite.setFrame(BaseScene.nextRandom(sprite.currentFrameCount()));
	}

	public void addListener(EnemyListener listener) {
		// A listener added twice is kept once.
		if (listeners.indexOf(listener) == -1) {
			listeners.add(listener);
		}
	}

	/**
	 * Same walk as advancePath but applied to the enemy itself. It removes the enemy instead of
	 * stepping past the last segment.
	 */
	public void moveAlong(float amount) {
		// Unlike advancePath, this writes position directly and has no screen-edge check.
		while (amount > 0.0F) {
			if (amount < segmentRemaining) {
				segmentRemaining -= amount;
				position.x += segment.dirCos * amount;
				position.y += segment.dirSin * amount;
				break;
			} else if (amount > segmentRemaining) {
				position.set(nextSegment.start);
				amount -= segmentRemaining;
				segment = nextSegment;
				segmentRemaining = segment.length;
				// Running out of segments removes the enemy and returns at once, skipping the
				// facing update below.
				if (segmentIndex >= track.segments.length) {
					markRemoved();
					return;
				} else {
					nextSegment = track.segments[segmentIndex++];
					continue;
				}
			}
			position.set(nextSegment.start);
			segment = nextSegment;
			segmentRemaining = segment.length;
			if (segmentIndex >= track.segments.length) {
				markRemoved();
				return;
			}
			nextSegment = track.segments[segmentIndex++];
			break;
		}

		// Facing changes only when x changes; purely vertical moves keep the previous facing.
		float dx = position.x - lastPosition.x;
		if (dx > 0.0F) {
			lastPosition.set(position);
			facing = 0;
		} else if (dx < 0.0F) {
			lastPosition.set(position);
			facing = 2;
		}
	}

	/**
	 * Event 1 is sent from setState(2) and event 2 from onRemoved; any other event leaves the
	 * listeners registered.
	 */
	protected void notifyListeners(int event) {
		EnemyListener listener;
		// Each listener is called in the loop's update clause, after next().
		for (Iterator iter = listeners.iterator(); iter.hasNext(); listener
				.onEnemyEvent(this, event)) {
			listener = (EnemyListener) iter.next();
		}

		// Clearing after event 1 means an enemy removed after dying notifies no one with event 2.
		if (event == 1 || event == 2) {
			listeners.removeAllElements();
		}
	}

	public void removeListener(EnemyListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onRemoved() {
		super.onRemoved();
		finished = true;
		notifyListeners(2);
	}

	public int getState() {
		return state;
	}

	public void startFade() {
		// Calling this again restarts the fade from full alpha.
		fading = true;
		fadeAlpha = 1.0F;
	}

	/**
	 * Multiplies before dividing. For example, 50 of 200 health gives a bar a quarter of healthBarRect's
	 * width.
	 */
	protected void updateHealthBar() {
		healthBar.set(UiConfig.healthBarRect);
		healthBar.right *= health;
		healthBar.right /= maxHealth;
	}

	public float getSpeed() {
		// Example: baseSpeed 0.1 and speedScale 0.5 give 0.05 per time unit.
		return baseSpeed * speedScale;
	}

	public int getGold() {
		return gold;
	}

	public boolean isFading() {
		return fading;
	}
}
