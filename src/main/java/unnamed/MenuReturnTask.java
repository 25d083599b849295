/*
 * Runnable that switches the host back to the shared MenuScene.
 */
package unnamed;

class MenuReturnTask implements Runnable {
	final MenuScene scene;

	MenuReturnTask(MenuScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.getContext().setScene(MenuScene.instance);
	}
}
