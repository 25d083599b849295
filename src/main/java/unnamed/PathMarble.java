package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.Vector;

/**
 * Pooled node walking a Spline track with speed speedFactor × shotTime. Its health bar shows
 * progressScale / startScore. State 1 walks; state 2 plays the death animation and may spawn
 * shots.
 */
public class PathMarble extends PooledNode {
	private Vector listeners;
	public PointF position;
	private PointF lastPosition;
	public float progressScale;
	public int startScore;
	private RectF bounds;
	private PointF shadowOffset;
	int pathIndex;
	int segmentIndex;
	Segment segment;
	Segment nextSegment;
	float segmentRemaining;
	private int state;
	private int colorId;
	private float shotTime;
	private long elapsed;
	private boolean finished;
	private boolean fading;
	Spline track;
	private AnimatedSprite sprite = new AnimatedSprite(0x15);
	private int facing;
	private float fadeAlpha;
	private long frameTimer;
	GameScene level;
	private float speedFactor = 0.08f;
	private static Paint trackPaint = new Paint();
	/**
	 * Rows are indexed by pathIndex: column 0 is the walk animation and column 1 the death
	 * animation. Only rows 13–15 have column 2, which ChainShot reads by colorId.
	 */
	public static final int[][] curveTable = { { 0, 1 }, { 0, 1 }, { 2, 3 },
			{ 4, 5 }, { 6, 7 }, { 8, 9 }, { 10, 11 }, { 12, 13 }, { 14, 15 },
			{ 16, 17 }, { 18, 19 }, { 20, 21 }, { 22, 23 }, { 24, 25, 24 },
			{ 26, 27, 26 }, { 28, 29, 36 }, { 30, 31 }, { 32, 33 }, { 34, 35 } };

	public PathMarble(GameContext instance) {
		super(instance);
		sprite.prepare();
		listeners = new Vector();
		position = new PointF();
		lastPosition = new PointF();
		bounds = new RectF();
		shadowOffset = new PointF();
	}

	private void drawBounds(Canvas canvas) {
		// The bar is drawn only when the marble is damaged and not dead.
		if (progressScale != startScore && progressScale != 0) {
			canvas.save();
			canvas.translate(position.x, position.y);
			canvas.translate(shadowOffset.x, shadowOffset.y);
			trackPaint.setStyle(Paint.Style.FILL);
			trackPaint.setColor(1744830464);
			canvas.drawRect(UiConfig.barRect, trackPaint);
			trackPaint.setColor(-65536);
			canvas.drawRect(bounds, trackPaint);
			canvas.restore();
		}
	}

	// Walks the track by amount into buffer; without retainPosition returns
	// null once the end of the track or the right screen edge is passed.
	public PointF advancePath(float amount, PointF buffer, boolean retainPosition) {
		// Works on local copies, so a lookahead without retainPosition leaves the marble's own
		// progress untouched.
		float segRemaining = segmentRemaining;
		Segment curSegment = segment;
		Segment nextSegment = this.nextSegment;
		int segIndex = segmentIndex;
		boolean finished = false;
		buffer.set(position);
		while (true)
			if (amount > 0) {
				if (amount < segRemaining) {
					buffer.x += curSegment.dirCos * amount;
					buffer.y += curSegment.dirSin * amount;
					segRemaining -= amount;
					break;
				} else if (amount > segRemaining) {
					buffer.set(nextSegment.start);
					amount -= segRemaining;
					segRemaining = nextSegment.length;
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
			return finished ? null : buffer;
		}
	}

	/**
	 * Scratch points shared by every createShot call and overwritten on each one.
	 */
	private static final PointF[] corners = new PointF[3];

	static {
		for (int i = 0; i < corners.length; i++) {
			corners[i] = new PointF();
		}
	}

	public ChainShot createShot(int colorId, int delay, boolean variant) {
		ChainShot node;
		if (variant) {
			// All three corners are the same point, level with the marble at a jittered x.
			corners[0].x = position.x + GameUtil.toScreenX(GameScene3.nextRandom(50) - 25);
			corners[0].y = position.y;
			corners[2].x = corners[0].x;
			corners[2].y = position.y;
			corners[1].x = corners[0].x;
			corners[1].y = position.y;
			node = new ChainShot(this, colorId, track, delay,
					Spline.smooth(corners, 10));
		} else {
			// Arc from a jittered point above the marble, up to a peak 100 above it, landing 36 to
			// its left.
			corners[0].x = position.x + GameUtil.toScreenX(GameScene3.nextRandom(50) - 25);
			corners[0].y = (position.y - GameUtil.toScreenY(GameScene3.nextRandom(50) + 40));
			corners[2].x = position.x - GameUtil.toScreenX(36);
			corners[2].y = position.y;
			// The peak is halfway between the two ends in x.
			corners[1].x = ((corners[2].x - corners[0].x) / 2.0F + corners[0].x);
			corners[1].y = (position.y - GameUtil.toScreenY(100));
			node = new ChainShot(this, colorId, track, delay,
					Spline.smooth(corners, 10));
		}
		return node;
	}

	/**
	 * Health is clamped at 0 and enters state 2 only once.
	 */
	public void advanceBy(float amount) {
		progressScale -= amount;
		if (progressScale <= 0.0F) {
			progressScale = 0;
			if (state != 2) {
				setState(2);
			}
		} else {
			updateBounds();
		}
	}

	public void setShotTime(float shotTime, long elapsed) {
		this.shotTime = shotTime;
		this.elapsed = elapsed;
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case 1:
			sprite.setAnimation(curveTable[pathIndex][0]);
			sprite.setLoops(-1);
			frameTimer = 0L;
			break;
		case 2:
			// Listeners receive event 1 and are then cleared.
			notifyListeners(1);
			switch (pathIndex) {
			// This path removes the marble at once and spawns six shots 500 apart. Its death
			// animation plays on a separate TimedSprite.
			case 18:
				markRemoved();
				level.addSprite(createShot(15, 1200, true));
				level.addSprite(createShot(15, 1700, true));
				level.addSprite(createShot(15, 2200, true));
				level.addSprite(createShot(15, 2700, true));
				level.addSprite(createShot(15, 3200, true));
				level.addSprite(createShot(15, 3700, true));
				TimedSprite node = new TimedSprite(0x15);
				node.setAnimation(curveTable[pathIndex][1]);
				node.setLoops(1);
				node.setDepth(position.y);
				node.setPosition(position.x, position.y);
				level.addSprite(node);
				break;
			case 17:
				sprite.setAnimation(curveTable[pathIndex][1]);
				sprite.setLoops(1);
				frameTimer = 0L;
				level.addSprite(createShot(14, 800, false));
				level.addSprite(createShot(14, 1300, false));
				level.addSprite(createShot(14, 1800, false));
				level.addSprite(createShot(14, 2300, false));
				break;
			case 16:
				sprite.setAnimation(curveTable[pathIndex][1]);
				sprite.setLoops(1);
				frameTimer = 0L;
				level.addSprite(createShot(13, 800, false));
				level.addSprite(createShot(13, 1300, false));
				break;
			default:
				sprite.setAnimation(curveTable[pathIndex][1]);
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
			// A non-default shotTime lasts until elapsed runs out, and is then reset to 1 one
			// frame later.
			if (elapsed <= 0L) {
				shotTime = 1.0F;
			} else {
				elapsed -= elapsedTime;
			}
			frameTimer += elapsedTime;
			// One animation frame per 100 units; the loop catches up after long frames.
			while (frameTimer > 100L) {
				frameTimer -= 100L;
				sprite.advance();
			}
			moveAlong(getSpeed() * elapsedTime);
			break;
		case 2:
			frameTimer += elapsedTime;
			while (frameTimer > 100L) {
				frameTimer -= 100L;
				sprite.advance();
			}
			// A dying marble is removed once its one-shot animation ends.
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
		if (fading) {
			sprite.draw(canvas, position.x, position.y, facing, sprite.currentFrameX(),
					(int) (255.0F * fadeAlpha));
		} else {
			sprite.draw(canvas, position.x, position.y, facing);
		}
		drawBounds(canvas);
	}

	public void init(GameScene level, Spline track, EnemyData enemyData) {
		this.level = level;
		this.track = track;
		this.pathIndex = enemyData.getPathIndex();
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
		shotTime = 1.0F;
		facing = 0;
		switch (pathIndex) {
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			// Shifts the bar left by half its width to centre it, and raises it by a height set
			// per path.
			shadowOffset.set(UiConfig.barRect.right / -2.0F,
					-GameUtil.toScreenY(60));
			break;
		case 16:
			shadowOffset.set(UiConfig.barRect.right / -2.0F,
					-GameUtil.toScreenY(80));
			break;
		case 17:
			shadowOffset.set(UiConfig.barRect.right / -2.0F,
					-GameUtil.toScreenY(75));
			break;
		case 18:
			shadowOffset.set(UiConfig.barRect.right / -2.0F,
					-GameUtil.toScreenY(85));
			break;
		default:
			shadowOffset.set(UiConfig.barRect.right / -2.0F,
					-GameUtil.toScreenY(40));
			break;
		}
		startScore = enemyData.getStartScore();
		// Health starts full. startScore must be nonzero because updateBounds divides by it.
		progressScale = startScore;
		speedFactor = GameUtil.toScreenX(enemyData.getSpeed());
		colorId = enemyData.getColorId();
		setState(1);
		// A random start frame keeps marbles from animating in step.
		sprite.setFrame(GameScene3.nextRandom(sprite.currentFrameCount()));
	}

	public void addListener(MarbleListener listener) {
		// A listener added twice is kept once.
		if (listeners.indexOf(listener) == -1) {
			listeners.add(listener);
		}
	}

	/**
	 * Same walk as advancePath but applied to the marble itself. It removes the marble instead of
	 * stepping past the last segment.
	 */
	public void moveAlong(float amount) {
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

	protected void notifyListeners(int type) {
		MarbleListener listener;
		// Each listener is called in the loop's update clause, after next().
		for (Iterator iter = listeners.iterator(); iter.hasNext(); listener
				.onMarbleEvent(this, type)) {
			listener = (MarbleListener) iter.next();
		}

		// Clearing after event 1 means a marble removed after dying notifies no one with event 2.
		if (type == 1 || type == 2) {
			listeners.removeAllElements();
		}
	}

	public void removeListener(MarbleListener listener) {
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
		fading = true;
		fadeAlpha = 1.0F;
	}

	/**
	 * Multiplies before dividing. For example, 50 of 200 health gives a bar a quarter of barRect's
	 * width.
	 */
	protected void updateBounds() {
		bounds.set(UiConfig.barRect);
		bounds.right *= progressScale;
		bounds.right /= startScore;
	}

	public float getSpeed() {
		return speedFactor * shotTime;
	}

	public int getColorId() {
		return colorId;
	}

	public boolean isFading() {
		return fading;
	}
}
