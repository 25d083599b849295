package unnamed;

class SellListener implements TouchListener {
	final TowerPanel panel;
	
	SellListener(TowerPanel panel) {
		this.panel = panel;
	}
	
	public void onRelease(TouchSprite sprite) {}
	public void onTick(TouchSprite sprite, long deltaTime) {}
	public void onPress(TouchSprite sprite) {}
	
	public void onClick(TouchSprite sprite) {
		// Sell: pauses the tower, flashes at its position, then fades the panels out.
		panel.tower.pause();
		panel.host.addTowerSpot(new TowerSpot(panel.tower.position));
		panel.setState(3);
	}
}
