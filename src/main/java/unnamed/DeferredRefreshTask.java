package unnamed;

class DeferredRefreshTask implements Runnable {
	final GameScene game;
	final ActivityHost host;
	
	DeferredRefreshTask(GameScene game, ActivityHost host) {
		this.game = game;
		this.host = host;
	}

	/**
	 * Replaces the current scene with the build menu, which wraps a level-select scene.
	 */
	public void run() {
		host.setScene(BuildMenu.obtain(host, LevelSelectScene.obtain(host, -1)));
	}
}
