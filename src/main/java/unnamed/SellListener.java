/*
 * Click handler for the panel's sell button; press, release and tick are ignored. It needs
 * panel.tower, which TowerPanel keeps set from state 1 until its fade-out reaches state 0.
 */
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
		// Sell: marks the tower as selling, puts a free tower spot back at its position, then fades
		// the panels out.
		panel.tower.sell();
		panel.host.addTowerSpot(new TowerSpot(panel.tower.position));
		panel.setState(3);
	}
}
