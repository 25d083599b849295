package unnamed;

import android.graphics.PointF;

import java.util.Vector;

public class SingleShotTower extends AbstractGlow implements MarbleListener {
	private BallHolder slot;
	private PathMarble target;
	private int bulletType;	
	
	/**
	 * Static, so it is shared by every SingleShotTower instance.
	 */
	private static PointF aimPoint = new PointF();
	private static PointF spawnPoint = new PointF();
	
	public SingleShotTower(GameContext host) {
		super(host);
		
		animator = new AnimatedSprite(11);		
		slot = new BallHolder();
	}
	
	public void update(long deltaTime) {
		super.update(deltaTime);
		
		switch(kind) {
		case 1://生成(隐藏)
			startTime += deltaTime;
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				
				//光影效果
				if(animator.getFrame() + 5 == animator.frameCount(animator.getAnimation())) {
					Flash glow = (Flash)glowCache.obtain();
					glow.start(position.x, position.y - GameUtil.toScreenY(50));
					glow.setDepth(position.y + 1);
					level.addSprite(glow);
				}
				animator.advance();
			}
			// No recursive update here; setKind resets startTime, so leftover time is dropped.
			if(animator.isFinished()) {
				setKind(2);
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
			if(!paused && size > color.getAttackInterval() && target != null) {
				//赋予小球
				slot.release();
				// Shape picks the release frame and the launch height above the tower.
				switch(color.getShape()) {
				case 1:
				case 2:
					slot.holderIndex = 4;
					aimPoint.set(position);
					aimPoint.offset(0, GameUtil.toScreenY(-64));
					break;
				case 3:
				case 4:
					slot.holderIndex = 3;
					aimPoint.set(position);
					aimPoint.offset(0, GameUtil.toScreenY(-70));
					break;
				}
				
				SplineMover mover = (SplineMover)bitmapCache.obtain();
				mover.start(aimPoint, target, target.position, color, bulletType, 100, level.getBackground(), 0);				
				mover.setDepth(position.y + 1);
				slot.ball = mover;
				
				setKind(3);
				update(deltaTime);
			}
			break;
		case 3://蓄力发射
			startTime += deltaTime;
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				
				// Completion is checked before advancing, so the last frame still gets a full 100
				// ms step.
				if(animator.isFinished()) {
					setKind(2);					
					update(deltaTime);
					break;
				}
				animator.advance();
				
				//发射小球
				int f = animator.getFrame();				
				if(slot.ball != null && slot.holderIndex == f) {
					// Shapes 1 to 3 each have their own launch sound.
					switch(color.getShape()) {
					case 1:
						GameUtil.playSoundEffect(33);
						break;
					case 2:
						GameUtil.playSoundEffect(34);
						break;
					case 3:
						GameUtil.playSoundEffect(35);
						break;
					}					
					level.addSprite(slot.ball);
					slot.ball = null;
				}
			}
			break;
		case 4://消失
			startTime += deltaTime;
			while(startTime > 100) {
				startTime -= 100;
				animator.advance();
			}
			// Checked after the loop, so removal happens at most once per update.
			if(animator.isFinished()) {
				level.spawnParticles(position.x, position.y, color.getRefund());
				markRemoved();
			}
			break;
		}
	}
	
	public void onMarbleEvent(PathMarble sender, int event) {
		switch (event) {
		case 1:
		case 2:
			target = null;
			break;
		}
	}
	
	/**
	 * Runs even while paused, so target tracking continues.
	 */
	public void collect(Vector sprites) {
		//先检测目标是否失效
		if(target != null && (target.getState() == 2 || !GameScene3.isWithinRadius(target.position.x - position.x, target.position.y - position.y, ringSize))) {
			target.removeListener(this);
			target = null;
		}
		
		if(target == null) {
			for (int i = sprites.size() - 1; i >= 0; i--) {
				PathMarble m = (PathMarble)sprites.elementAt(i);
				
				if(m.getState() == 2 || !GameScene3.isWithinRadius(m.position.x - position.x, m.position.y - position.y, ringSize))
					continue;
				
				target = m;
				m.addListener(this);
				break;
			}
		}
	}
	
	public void setKind(int value) {
		kind = value;
		switch(kind) {
		case 1:// 生成
			animator.setAnimation(0);
			animator.setLoops(1);
			this.startTime = 0;
			if(target != null) target.removeListener(this);
			target = null;
			break;
		case 2://运行
			animator.setAnimation(pulse);
			animator.setLoops(-1);
			size = 0;
			slot.release();
			startTime = 0;
			break;
		case 3://蓄力
			animator.setAnimation(frame);
			animator.setLoops(1);
			startTime = 0;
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
		
		ringSize = color.getRange() * color.getRange();
		switch(color.getShape()) {
		case 1:
			pulse = 1;
			frame = 2;
			phase = 7;
			bulletType = 3;
			break;
		case 2:
			pulse = 3;
			frame = 4;
			phase = 7;
			bulletType = 4;
			break;
		case 3:
		case 4:
			pulse = 5;
			frame = 6;
			phase = 7;
			bulletType = 5;
			break;
		}
	}
}
