/*
 * Abstract pooled tower node: subclasses supply collect and setState, and this class handles the
 * data lookup, the range ring and selling. attach must come first, because it sets the position
 * that draw and the ring use. setTowerData then looks up the data, plays a shape sound, rebuilds
 * the ring gradient and reapplies the state. The ring shows only while alpha is positive: callers
 * raise it with setAlpha and update lets it decay. The parsed tower table, two node pools and the
 * outline paint are built once in the static block and shared by every tower.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;

import java.io.InputStream;
import java.util.Vector;

/**
 * Pooled base for a node with a fading range ring around position, configured from the shared
 * TowerData in towerParser.
 */
public abstract class Tower extends PooledNode {
	/**
	 * Shared stroke paint, 3 pixels wide, for the ring's outline.
	 */
	public static final Paint rangePaint;
	/**
	 * Reused scratch rectangle for drawArc, so drawRing allocates nothing per frame.
	 */
	public static final RectF arcBounds;
	/**
	 * Full-circle arc shape (0 to 360 degrees) that the radial gradient from updateGradient fills.
	 */
	protected ShapeDrawable ring;
	protected GameScene level;
	protected int state;
	protected AnimatedSprite animator;
	protected int idleTime;
	protected int rangeSquared;
	protected PointF position;
	public TowerData towerData;
	protected int idleAnimation;
	protected int attackAnimation;
	protected int removeAnimation;
	protected long frameTimer;
	protected boolean selling;
	private int lastShape;
	/**
	 * Ring opacity; drawRing multiplies it by 255 for the drawable, so 0.5 draws at 127.
	 */
	private float alpha;
	/**
	 * Parsed once in the static block and shared by all towers.
	 */
	static TowerXmlParser towerParser;
	static NodePool bulletPool;
	static NodePool flashPool;

	static {
		// Tower data is read once per class load. On an exception the trace is printed and
		// towerParser stays null.
		InputStream input = null;
		try {
			input = GameUtil.openResourceC(20);
			towerParser = new TowerXmlParser(input);
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shared pools of 50 nodes each; BulletSlot returns its bullet to bulletPool.
		bulletPool = new NodePool(SplineMover.class, 50);
		flashPool = new NodePool(Flash.class, 50);
		rangePaint = new Paint();
		arcBounds = new RectF();
		rangePaint.setStyle(Paint.Style.STROKE);
		rangePaint.setColor(1073741824);
		rangePaint.setStrokeWidth(3);
	}

	/**
	 * Linear search that returns null when no tower has the id. setTowerData reads the result straight
	 * away.
	 */
	public static TowerData findTowerData(int id) {
		TowerData towers[] = towerParser.towers;
		int count = towers.length;
		TowerData tower;
		// Returns the first match, so with duplicate ids the earlier entry wins.
		for (int j = 0; j < count; j++) {
			tower = towers[j];
			if (tower.getId() == id) {
				return tower;
			}
		}

		return null;
	}

	public Tower(Recycler recycler) {
		super(recycler);
		ring = new ShapeDrawable(new ArcShape(0.0F, 360));
		// Alpha 0 keeps the ring hidden until setAlpha raises it.
		alpha = 0.0F;
		lastShape = -1;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		// The ring fades by 0.001 per unit. Alpha may end slightly negative, and drawRing then
		// skips the ring.
		if (alpha > 0.0F) {
			// From alpha 1 the ring is gone after 1000 units of elapsed time; for example, 16 per
			// frame takes about 63 frames.
			alpha = (float) (alpha - 0.001 * elapsedTime);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Needs attach to have set position, and animator to be non-null; animator is not assigned
		// in this class.
		animator.draw(canvas, position.x, position.y);
	}

	public void attach(GameScene level, PointF position) {
		// depth is taken from the y position the tower stands on.
		depth = position.y;
		// The PointF is kept by reference, not copied, so later changes to the caller's object
		// move the tower.
		this.position = position;
		this.level = level;
		selling = false;
		// Resetting lastShape makes the first setTowerData after attach play its sound.
		lastShape = -1;
	}

	public abstract void collect(Vector enemies);

	/**
	 * Order matters: applyTowerData compares shapes, updateGradient needs the range, and setState
	 * reapplies the state with the new tower data.
	 */
	public void setTowerData(int id) {
		towerData = findTowerData(id);
		applyTowerData();
		updateGradient();
		setState(state);
	}

	protected void drawRing(Canvas canvas) {
		if (alpha > 0.0F) {
			// save and restore around the translate leave the canvas transform unchanged for the
			// next node.
			canvas.save();
			canvas.translate(position.x, position.y);
			ring.setAlpha((int) (alpha * 255F));
			ring.draw(canvas);
			// The outline uses the ring's bounds, so it matches the gradient's circle.
			arcBounds.set(ring.getBounds());
			canvas.drawArc(arcBounds, 0.0F, 360F, true, rangePaint);
			canvas.restore();
		}
	}

	protected void updateGradient() {
		Paint paint = ring.getPaint();
		// Reads the range from towerData, so towerData must already be set.
		int range = towerData.getRange();
		// ShapeDrawable draws relative to its bounds' corner, so (range, range) is the ring's
		// centre. For example, range 100 gives bounds −100..100 and a gradient radius of 120.
		paint.setShader(new RadialGradient(range, range, range * 1.2F,
				gradientColors(), gradientStops(), Shader.TileMode.CLAMP));
		ring.setBounds(-range, -range, range, range);
	}

	public abstract void setState(int value);

	protected int[] gradientColors() {
		// Subclasses can override these two to give a ring other colours; RadialGradient needs the
		// colour and stop arrays to be the same length.
		return UiConfig.gradientColors;
	}

	protected float[] gradientStops() {
		return UiConfig.gradientStops;
	}

	protected void applyTowerData() {
		// A sound plays only when the shape changes; shapes other than 1–3 are silent.
		boolean shapeChanged = lastShape != towerData.getShape();
		lastShape = towerData.getShape();
		if (shapeChanged) {
			switch (lastShape) {
			case 1:
				GameUtil.playSoundEffect(0x25);
				break;
			case 2:
				GameUtil.playSoundEffect(0x26);
				break;
			case 3:
				GameUtil.playSoundEffect(0x27);
				break;
			}
		}
	}

	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}

	public boolean isRunning() {
		// Stays false from sell until the next attach clears selling.
		return !selling;
	}

	public void sell() {
		selling = true;
	}
}
