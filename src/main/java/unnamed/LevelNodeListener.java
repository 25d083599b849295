/*
 * Reacts to clicks on level map nodes. Clicking a node in state 2 enters its level, and any other
 * click puts the clicked node in state 1.
 */
package unnamed;

class LevelNodeListener implements ClickListener {

	final LevelScene scene;

	LevelNodeListener(LevelScene scene) {
		this.scene = scene;
	}

	@Override
	public void onNodeClicked(ClickableSprite clicked) {
		for (int i = 0; i < scene.nodes.length; i++) {
			ClickableSprite node = scene.nodes[i];
			if (clicked == node) {
				if (clicked.getState() == 2) {
					scene.enterLevel(clicked.kind);
				}
				else {
					node.setState(1);
				}
			}
			else {
				// Every other node in state 1 or 2 drops to state 3, so only the clicked node can
				// keep state 1 or 2.
				switch (node.getState()) {
					case 1:
					case 2:
						node.setState(3);
						break;
				}
			}
		}
	}

}
