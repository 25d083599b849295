package unnamed;

import java.util.Vector;

/**
 * Slows every enemy in range at once instead of firing projectiles. collect drives the switch from
 * idle to charging.
 */
public class ChargeTower extends Tower {
	private int chargeLimit;
	private long chargeTime;
	
	public ChargeTower(Recycler recycler) {
		super(recycler);
		
		animator = new AnimatedSprite(12);
	}
	
	public void update(long deltaTime) {
		super.update(deltaTime);
		
		switch(state) {
		case 1://生成(隐藏)
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				animator.advance();				
				
				if(animator.isFinished()) {
					setState(2);
					update(deltaTime);
					return;
				}
			}
			break;		
		case 2://待命
			idleTime += deltaTime;
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				animator.advance();
				
				if(!selling) continue;
				
				if(animator.isFinished()) {
					setState(4);
					update(deltaTime);
					return;
				}
				animator.setLoops(1);
				break;
			}
			break;
		case 3://充能
			chargeTime += deltaTime;
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				animator.advance();
				
				if(animator.isFinished()) {	
					setState(2);
					update(deltaTime);
					return;
				}
			}
			break;
		case 4://消失
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				frameTimer -= 100;
				animator.advance();
				
				if(animator.isFinished()) {
					level.payMoney(position.x, position.y, towerData.getRefund());
					markRemoved();
					break;
				}
			}
			break;
		}
	}
	
	public void collect(Vector enemies) {
		switch(state) {
		case 2:
			// Idle to charge: the attack interval has passed, the tower is not selling, and at
			// least one live enemy is in range.
			if(idleTime >= towerData.getAttackInterval() && !selling) {			
				boolean targetDetected = false;
				for (int i = enemies.size() - 1; i >= 0; i--) {
					Enemy m = (Enemy)enemies.elementAt(i);
					if(m.getState() == 2 || !BaseScene.isWithinRadius(m.position.x - position.x, m.position.y - position.y, rangeSquared))
						continue;
					
					targetDetected = true;
					break;
				}
				
				if(targetDetected) {
					setState(3);
					
					GameUtil.playSoundEffect(31);
				}
			}
			break;	
		case 3:
			// The effect lands three frames before the charge animation ends. With 12 frames,
			// chargeLimit = 900 ms.
			if(chargeTime > chargeLimit) {
				// Long.MIN_VALUE keeps chargeTime below the limit, so the effect fires once per
				// charge until setState(3) resets it.
				chargeTime = Long.MIN_VALUE;
				
				for (int i = enemies.size() - 1; i >= 0; i--) {
					Enemy m = (Enemy)enemies.elementAt(i);
					
					if(m.getState() == 2 || !BaseScene.isWithinRadius(m.position.x - position.x, m.position.y - position.y, rangeSquared))
						continue;
					
					// Attack, rounded, is the slow duration; every enemy in range is slowed.
					m.setSlow(towerData.getDecelerate(), Math.round(towerData.getAttack()));
				}
			}
			break;
		}
	}
	
	public void setState(int value) {
		state = value;
		switch(state) {
		case 1:// 生成
			animator.setAnimation(0);
			animator.setLoops(1);
			this.frameTimer = 0;
			break;
		case 2://运行
			animator.setAnimation(idleAnimation);
			animator.setLoops(-1);
			frameTimer = 0;
			idleTime = 0;
			break;
		case 3://充能
			animator.setAnimation(attackAnimation);
			chargeLimit = (animator.frameCount(attackAnimation) - 3) * 100;
			animator.setLoops(1);
			frameTimer = 0;
			idleTime = 0;
			chargeTime = 0;
			break;
		case 4://销毁
			animator.setAnimation(removeAnimation);
			animator.setLoops(1);
			frameTimer = 0;
			break;
		}
	}
	
	protected void applyTowerData() {
		super.applyTowerData();
		
		// Uses attackRange, unlike the shooting towers, which use range.
		rangeSquared = towerData.getAttackRange() * towerData.getAttackRange();
		switch(towerData.getShape()) {
		case 1:
			idleAnimation = 1;
			attackAnimation = 2;
			removeAnimation = 7;
			break;
		case 2:
			idleAnimation = 3;
			attackAnimation = 4;
			removeAnimation = 7;
			break;
		case 3:
		case 4:
			idleAnimation = 5;
			attackAnimation = 6;
			removeAnimation = 7;
			break;
		}
	}
}
