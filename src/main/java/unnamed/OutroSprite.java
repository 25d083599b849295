/*
 * Sprite that falls while moving right, bounces off design y 400 with a one-shot animation, and on
 * passing halfMax clamps there and sets MenuScene state 2.
 */
package unnamed;

class OutroSprite extends TimedSprite {
	float speed = 0.1F, velocity = -18;
	final MenuScene scene;

	OutroSprite(MenuScene scene, int sheetId) {
		super(sheetId);
		this.scene = scene;
	}

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);
		// After the clamp x equals halfMax, so neither branch runs again and setState(2) is called
		// only once.
		if (position.x < GameUtil.halfMax)
			position.x += speed * timeDelta;
		else if (position.x > GameUtil.halfMax) {
			position.x = GameUtil.halfMax;
			scene.setState(2);
		}
		// Velocity grows by 0.00049·dt² per update (about 0.125 for dt 16) and moves y once per
		// update, not scaled by dt.
		velocity += 0.0004900000232737512 * timeDelta * timeDelta;
		position.y += velocity;
		if (position.y > GameUtil.toScreenPosY(400)) {
			velocity = -GameUtil.toScreenY(20);
			position.y = GameUtil.toScreenPosY(400F);
			setAnimation(1);
			setLoops(1);
		}
		if (isFinished() && getAnimation() == 1) {
			setAnimation(0);
			setLoops(-1);
		}
	}

	@Override
	public void reset() {
		super.reset();
		speed = 0.1F;
		velocity = -18;
	}
}
