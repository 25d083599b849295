package unnamed;

import java.util.Vector;

/**
 * Hits every marble in range at once instead of firing projectiles. collect drives the switch from
 * idle to charging.
 */
public class ChargeTower extends AbstractGlow {
	private int chargeLimit;
	private long chargeTime;
	
	public ChargeTower(GameContext host) {
		super(host);
		
		animator = new AnimatedSprite(12);
	}
	
	public void update(long deltaTime) {
		super.update(deltaTime);
		
		switch(kind) {
		case 1://生成(隐藏)
			startTime += deltaTime;
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				animator.advance();				
				
				if(animator.isFinished()) {
					setKind(2);
					update(deltaTime);
					return;
				}
			}
			break;		
		case 2://待命
			size += deltaTime;
			startTime += deltaTime;
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				animator.advance();
				
				if(!paused) continue;
				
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
			startTime += deltaTime;
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				animator.advance();
				
				if(animator.isFinished()) {	
					setKind(2);
					update(deltaTime);
					return;
				}
			}
			break;
		case 4://消失
			startTime += deltaTime;
			while(startTime > 100) {
				startTime -= 100;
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
	
	public void collect(Vector sprites) {
		switch(kind) {
		case 2:
			// Idle to charge: the attack interval has passed, the tower is not paused, and at
			// least one live marble is in range.
			if(size >= color.getAttackInterval() && !paused) {			
				boolean targetDetected = false;
				for (int i = sprites.size() - 1; i >= 0; i--) {
					PathMarble m = (PathMarble)sprites.elementAt(i);
					if(m.getState() == 2 || !GameScene3.isWithinRadius(m.position.x - position.x, m.position.y - position.y, ringSize))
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
				
				for (int i = sprites.size() - 1; i >= 0; i--) {
					PathMarble m = (PathMarble)sprites.elementAt(i);
					
					if(m.getState() == 2 || !GameScene3.isWithinRadius(m.position.x - position.x, m.position.y - position.y, ringSize))
						continue;
					
					// Attack is rounded to whole units; every marble in range is hit.
					m.setShotTime(color.getDecelerate(), Math.round(color.getAttack()));
				}
			}
			break;
		}
	}
	
	public void setKind(int value) {
		kind = value;
		switch(kind) {
		case 1:// 生成
			animator.setAnimation(0);
			animator.setLoops(1);
			this.startTime = 0;
			break;
		case 2://运行
			animator.setAnimation(pulse);
			animator.setLoops(-1);
			startTime = 0;
			size = 0;
			break;
		case 3://充能
			animator.setAnimation(frame);
			chargeLimit = (animator.frameCount(frame) - 3) * 100;
			animator.setLoops(1);
			startTime = 0;
			size = 0;
			chargeTime = 0;
			break;
		case 4://销毁
			animator.setAnimation(phase);
			animator.setLoops(1);
			startTime = 0;
			break;
		}
	}
	
	protected void playSound() {
		super.playSound();
		
		// Uses attackRange, unlike the shooting towers, which use range.
		ringSize = color.getAttackRange() * color.getAttackRange();
		switch(color.getShape()) {
		case 1:
			pulse = 1;
			frame = 2;
			phase = 7;
			break;
		case 2:
			pulse = 3;
			frame = 4;
			phase = 7;
			break;
		case 3:
		case 4:
			pulse = 5;
			frame = 6;
			phase = 7;
			break;
		}
	}
}
