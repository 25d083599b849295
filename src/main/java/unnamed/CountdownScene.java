/*
 * Shows image 4 centred for 3000 of update time, then hands the host over to the shared SpinScene.
 */
package unnamed;

public class CountdownScene extends BaseScene {
	int remainingMs;

	public CountdownScene(ActivityHost context) {
		super(context, 1);
		add(new ImageSprite(4, GameUtil.halfMax, GameUtil.halfMin));
		commitChildren();
		remainingMs = 3000;
		finished = 0;
	}

	int finished;

	@Override
	public void update(long timeDelta) {
		// finished keeps the switch to SpinScene from happening twice.
		if (finished == 1)
			return;
		remainingMs -= timeDelta;
		// Strictly below zero: with steps of 16, the 188th update crosses it (188 × 16 = 3008).
		if (remainingMs < 0) {
			finished = 1;
			ActivityHost context = getContext();
			context.setScene(SpinScene.getInstance(context));
		}
		super.update(timeDelta);
	}

	@Override
	public void onStop() {
		super.onStop();
		GameUtil.recycleBitmap(4);
	}

}
