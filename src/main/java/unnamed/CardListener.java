/*
 * Handles touches on the HUD's tower cards. A press only plays a sound. Holding a card past 300 ms
 * starts a placement on the owning GameHud: it puts any selected tower into state 3, raises all
 * cards, records the card index, takes the radius from that card's tower range, and builds the
 * normal and selected glow gradients to fit it. GameHud.onTouch then reads these fields until the
 * finger is released.
 */
package unnamed;

import android.graphics.RadialGradient;
import android.graphics.Shader;

class CardListener implements TouchListener {

	final GameHud owner;

	CardListener(GameHud inst) {
		owner = inst;
	}

	@Override
	public void onRelease(TouchSprite e) {
	}

	@Override
	public void onTick(TouchSprite s, long holdTime) {
		// Fires once per hold: after 300 ms, and only while no placement is running, since radius
		// becomes non-zero below.
		if ((holdTime > 300L) && (this.owner.radius == 0)) {
			if (owner.host.selector.tower != null) {
				owner.host.selector.setState(3);
			}
			for (TowerCard card : this.owner.cards) {
				card.startRising();
			}
			TowerCard target = (TowerCard) s;
			this.owner.cardType = target.getIndex();
			// Any other index leaves radius as it was.
			switch (this.owner.cardType) {
			case 1:
				// Card indices 1, 2 and 3 read tower data 1, 11 and 21, the same ids GameHud uses
				// for card prices, so the two mappings must stay in step.
				this.owner.radius = (Tower.findTowerData(1).getRange());
				break;
			case 2:
				this.owner.radius = (Tower.findTowerData(11).getRange());
				break;
			case 3:
				this.owner.radius = (Tower.findTowerData(21).getRange());
				break;
			default:
				break;
			}

			// Both gradients are centred at (radius, radius) and reach 1.3 times radius. For
			// example, radius 40 gives 52.
			owner.normalGradient = new RadialGradient(
					this.owner.radius,
					this.owner.radius,
					this.owner.radius * 1.3F,
					UiConfig.normalColors,
					UiConfig.normalStops,
					Shader.TileMode.CLAMP);
			owner.selectedGradient = new RadialGradient(
					this.owner.radius,
					this.owner.radius,
					this.owner.radius * 1.3F,
					UiConfig.selectedColors,
					UiConfig.selectedStops,
					Shader.TileMode.CLAMP);
			// The glow starts with the normal gradient; GameHud.onTouch swaps in the selected one
			// when the finger is near a tower spot.
			this.owner.glow.getPaint().setShader(
					owner.normalGradient);
			this.owner.glow.setBounds(-this.owner.radius, -owner.radius,
					this.owner.radius, owner.radius);
		}
	}

	@Override
	public void onClick(TouchSprite e) {
	}

	@Override
	public void onPress(TouchSprite e) {
		GameUtil.playSoundEffect(6);
	}

}
