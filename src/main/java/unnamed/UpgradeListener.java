/*
 * Click handler for the panel's upgrade button. It needs panel.tower to be set and the label to
 * hold the cost that TowerPanel.setState(1) placed there.
 */
package unnamed;

class UpgradeListener implements TouchListener {
	final TowerPanel panel;
	final GameScene host;
	
	UpgradeListener(TowerPanel panel, GameScene host) {
		this.panel = panel;
		this.host = host;
	}

	@Override
	public void onRelease(TouchSprite sprite) {}

	@Override
	public void onTick(TouchSprite sprite, long deltaTime) {}

	@Override
	public void onClick(TouchSprite sprite) {
		// Charges the cost shown on the label, then upgrades. tower stays set until the fade-out
		// reaches state 0.
		host.addScore(-panel.leftPanel.label.getValue());
		
		// upId is read before setTowerData replaces towerData with the upgraded entry.
		final int upId = panel.tower.towerData.getUpId();
		panel.tower.setTowerData(upId);
		
		panel.setState(3);
		
		GameUtil.playSoundEffect(6);
	}

	@Override
	public void onPress(TouchSprite sprite) {}	
}
