package unnamed;

import java.util.Vector;

/**
 * Hits every marble in range at once instead of firing projectiles. collect drives the switch from
 * idle to charging.
 */
public class ChargeTower extends Tower {
	private int chargeLimit;
	private long chargeTime;
	
	public ChargeTower(Recycler context) {
		super(context);
		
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
					setKind(2);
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
					setKind(4);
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
					setKind(2);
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
					level.spawnParticles(position.x, position.y, color.getRefund());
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
			// least one live marble is in range.
			if(idleTime >= color.getAttackInterval() && !selling) {			
				boolean targetDetected = false;
				for (int i = enemies.size() - 1; i >= 0; i--) {
					Enemy m = (Enemy)enemies.elementAt(i);
					if(m.getState() == 2 || !BaseScene.isWithinRadius(m.position.x - position.x, m.position.y - position.y, rangeSquared))
						continue;
					
					targetDetected = true;
					break;
				}
				
				if(targetDetected) {
					setKind(3);
					
					GameUtil.playSoundEffect(31);
				}
			}
			break;	
		case 3:
			// The effect lands three frames before the charge animation ends. With 12 frames,
			// chargeLimit = 900 ms.
			if(chargeTime > chargeLimit) {
				// Long.MIN_VALUE keeps chargeTime below the limit, so the effect fires once per
				// charge until setKind(3) resets it.
				chargeTime = Long.MIN_VALUE;
				
				for (int i = enemies.size() - 1; i >= 0; i--) {
					Enemy m = (Enemy)enemies.elementAt(i);
					
					if(m.getState() == 2 || !BaseScene.isWithinRadius(m.position.x - position.x, m.position.y - position.y, rangeSquared))
						continue;
					
					// Attack is rounded to whole units; every marble in range is hit.
					m.setSlow(color.getDecelerate(), Math.round(color.getAttack()));
				}
			}
			break;
		}
	}
	
	public void setKind(int value) {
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
		rangeSquared = color.getAttackRange() * color.getAttackRange();
		switch(color.getShape()) {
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
