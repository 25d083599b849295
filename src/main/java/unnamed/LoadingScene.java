/*
 * Shared loading screen: a black background under a loading icon. On each update it hands itself
 * to the bound LoadStepListener, which drives the work through getState and setState. obtain
 * creates it once and runs onLoad, so loadingIcon exists before bindListener first uses it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LoadingScene extends BaseScene {
	private static LoadingScene instance;

	/**
	 * Shared instance. The first call builds and loads it. Every call rebinds the listener, which
	 * resets state to 0.
	 */
	public static synchronized LoadingScene obtain(ActivityHost context,
			LoadStepListener listener) {
		if (instance == null) {
			instance = new LoadingScene(context);
			instance.onLoad();
		}
		instance.bindListener(listener);
		return instance;
	}

	private LoadStepListener listener;
	private Paint paint;
	private TimedSprite loadingIcon;
	private int state;
	private int itemCount;

	private LoadingScene(ActivityHost context) {
		super(context, 1);
		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
	}

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);
		// The listener runs every frame. LevelPlayScene treats state as a step counter and
		// advances it on each call.
		listener.onLoadStep(this);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(0xFF000000);
		super.draw(canvas);
	}

	private void bindListener(LoadStepListener listener) {
		this.listener = listener;
		// getItemCount runs before state resets, so a listener that reads getState there sees the
		// previous run's count.
		itemCount = listener.getItemCount(this);
		state = 0;
		// loadingIcon is created in onLoad, which obtain runs before the first bind.
		loadingIcon.buildCache();
	}

	@Override
	protected void onLoad() {
		loadingIcon = new TimedSprite(19);
		// Inset 30 scaled units from screenMax and screenMin, both through toScreenX.
		loadingIcon.setPosition(GameUtil.screenMax
				- GameUtil.toScreenX(30), GameUtil.screenMin- GameUtil.toScreenX(30));
		add(loadingIcon);
	}

	public final void setState(int value) {
		state = value;
	}

	@Override
	public void onStart() {
		// The icon's cache is built here as well as on each bind.
		loadingIcon.buildCache();
	}

	public final int getState() {
		return state;
	}

}
