package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class BuildMenu extends GameScene3 {
	private static BuildMenu instance;

	/**
	 * Shared instance. The first call builds and loads it. Every call rebinds the listener, which
	 * resets state to 0.
	 */
	public static synchronized BuildMenu obtain(ActivityHost context,
			MenuListener listener) {
		if (instance == null) {
			instance = new BuildMenu(context);
			instance.onLoad();
		}
		instance.bindListener(listener);
		return instance;
	}

	private MenuListener listener;
	private Paint paint;
	private TimedSprite closeButton;
	private int state;
	private int itemCount;

	private BuildMenu(ActivityHost context) {
		super(context, 1);
		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
	}

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);
		// The listener runs every frame. LevelSelectScene treats state as a step counter and
		// advances it on each call.
		listener.onItemSelected(this);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(0xFF000000);
		super.draw(canvas);
	}

	private void bindListener(MenuListener listener) {
		this.listener = listener;
		itemCount = listener.getItemCount(this);
		state = 0;
		// closeButton is created in onLoad, which obtain runs before the first bind.
		closeButton.dispose();
	}

	@Override
	protected void onLoad() {
		closeButton = new TimedSprite(19);
		closeButton.setPosition(GameUtil.screenMax
				- GameUtil.toScreenX(30), GameUtil.screenMin- GameUtil.toScreenX(30));
		add(closeButton);
	}

	public final void setState(int value) {
		state = value;
	}

	@Override
	public void onStart() {
		closeButton.dispose();
	}

	public final int getState() {
		return state;
	}

}
