package unnamed;

import android.graphics.PointF;

class TouchActionHandler implements ArrivalListener {
	final GameScene game;
	
	TouchActionHandler(GameScene game) {
		this.game = game;
	}
	
	/**
	 * Plays a sound for each arrival type. Types 0 to 2 then hit one marble; types 3 to 5 hit
	 * every enemy in range.
	 */
	public void onArrive(int type, PointF position, PathMarble thisMarble, TowerData tower, int comboColor) {
	 
	 	switch (type) {
		case 0:
		case 1:
	    case 2:
	    	GameUtil.playSoundEffect(29);
	    	break;
		case 3:
			GameUtil.playSoundEffect(30);
			break;
		case 4:
			GameUtil.playSoundEffect(28);
			break;
		case 5:
			GameUtil.playSoundEffect(27);
			break;
	     }
		
		switch (type) {
		case 0:
		case 1:
		case 2:
			int shape = 0;
		          // Tower shapes 1 to 4 map to effect indices 0 to 3. Any other shape keeps 0.
		          switch(tower.getShape())
		          {
		             case 1:
		            	 shape = 0;
		            	 break;
		             case 2:
		            	 shape = 1;
		            	 break;
		             case 3:
		            	 shape = 2;
		            	 break;
		             case 4:
		            	 shape = 3;
		            	 break;
		          }			          
		          // With no target marble, only the combo effect is shown at the arrival point. A
		          // comboColor of -1 means no effect.
		          if (thisMarble == null) {
		        	            	
		          if (comboColor != -1) {
		        		game.addSprite(PooledEffect.obtain(position.x, position.y - GameUtil.toScreenY(10), shape, comboColor));
		        		
						}
		          }else{
			          thisMarble.advanceBy(tower.getAttack());
			          if (comboColor != -1) {
			              game.addSprite(PooledEffect.obtain(thisMarble.position.x, thisMarble.position.y - GameUtil.toScreenY(10), shape, comboColor));
							}
		          
		        }
		          break;
		case 3:
	    case 4:
		case 5:
			
			for (int i = game.enemyPool.size() - 1; i >= 0; i--) {
				PathMarble enemy = (PathMarble) game.enemyPool.get(i);
				// Straight-line distance is used. For example, offsets of 30 and 40 give 50, which
				// is a hit only if the range exceeds 50.
				if (Math.hypot(enemy.position.x - position.x, enemy.position.y - position.y) < tower.getAttackRange()) {
					enemy.advanceBy(tower.getAttack());
				}
			}
		    Burst target = (Burst) game.particlePool.obtain();
		    
		    // Shapes 3 and 4 share burst style 2.
		    switch(tower.getShape())
		          {
		             case 1:
		            	 target.start(position.x, position.y, 0);
		            	 break;
		             case 2:
		            	 target.start(position.x, position.y, 1);
		            	 break;
		             case 3:
		            	 target.start(position.x, position.y, 2);
		            	 break;
		             case 4:
		            	 target.start(position.x, position.y, 2);
		            	 break;
		            	 
		          }
		    game.addSprite(target);
            break;
		}		
	}
}
