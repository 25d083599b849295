/*
 * Touch listener in which only a click acts: it reads the result scene's progress, picks the next
 * scene from it and sets that scene behind a LoadingScene. Press, release and tick do nothing.
 */
package unnamed;

/**
 * The back button records the rating earned and returns to the map. Below 0.5 nothing is recorded,
 * and getInstance also cancels any pending gate scroll.
 */
class ResultBackListener implements TouchListener {

	final LevelResultScene scene;

	ResultBackListener(LevelResultScene scene) {
		this.scene = scene;
	}

	@Override
	public void onRelease(TouchSprite s) {
	}

	@Override
	public void onTick(TouchSprite s, long timeElapsed) {
	}

	@Override
	public void onClick(TouchSprite s) {
		ActivityHost context = scene.getContext();
		// The bands are tested from the top, so each progress value matches exactly one: 0.85
		// fails >= 1, passes >= 0.8 and gets node 2, while 0.49 falls through to getInstance.
		if (scene.progress >= 1) {
			context.setScene(LoadingScene.obtain(context, LevelScene.getInstanceAtNode(context, scene.stage, 3)));
		}
		else if (scene.progress >= 0.8) {
			context.setScene(LoadingScene.obtain(context, LevelScene.getInstanceAtNode(context, scene.stage, 2)));
		}
		else if (scene.progress >= 0.5) {
			context.setScene(LoadingScene.obtain(context, LevelScene.getInstanceAtNode(context, scene.stage, 1)));
		}
		else {
			context.setScene(LoadingScene.obtain(context, LevelScene.getInstance(context)));
		}
	}

	@Override
	public void onPress(TouchSprite s) {
	}

}
