/*
 * LevelScene.enterLevel passes this task to the tutorial. When run, it clears the new-game flag so
 * later entries skip the tutorial, then loads the chosen level through a LoadingScene.
 */
package unnamed;

class StartLevelTask implements Runnable {

	final LevelScene scene;

	final int level;

	StartLevelTask(LevelScene scene, int level) {
		this.scene = scene;
		this.level = level;
	}

	@Override
	public void run() {
		GameData.getInstance().setNewGame(false);
		LevelPlayScene nextScene = LevelPlayScene.obtain(scene.getContext(), level);
		scene.getContext().setScene(LoadingScene.obtain(scene.getContext(), nextScene));
	}

}
