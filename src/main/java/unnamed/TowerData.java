package unnamed;

/**
 * Tower stats from XML. Attack already includes attackFactor, both ranges are scaled by
 * GameUtil.scale, and refund is 75% of price. An upId of -1 means no upgrade.
 */
public final class TowerData {
	int id;
	int upId;
	int shape;	
	int type;
	String name;
	int level;
	float attackFactor;
	int attackInterval;
	float attack;
	int range;
	int attackRange;
	float decelerate;
	int price;
	int refund;
	
	/**
	 * 获取攻击力
	 * @return Value of attack.
	 */
	public final float getAttack() {
		return attack;
	}
	
	/**
	 * 获取实例ID
	 * @return Value of id.
	 */
	public final int getId() {
		return id;
	}
	
	/**
	 * 获取进阶ID
	 * @return Value of upId.
	 */
	public final int getUpId() {
		return upId;
	}
	
	/**
	 * 获取形状ID
	 * @return Value of shape.
	 */
	public final int getShape() {
		return shape;
	}
	
	/**
	 * 获取攻击间隔
	 * @return Value of attackInterval.
	 */
	public final int getAttackInterval() {
		return attackInterval;
	}
	
	/**
	 * 获取显示拾取范围
	 * @return Value of range.
	 */
	public final int getRange() {
		return range;
	}

	/**
	 * 获取攻击范围
	 * @return Value of attackRange.
	 */
	public final int getAttackRange() {
		return attackRange;
	}

	/**
	 * 获取拖慢效果
	 * @return Value of decelerate.
	 */
	public final float getDecelerate() {
		return decelerate;
	}

	/**
	 * 获取售价
	 * @return Value of price.
	 */
	public final int getPrice() {
		return price;
	}

	/**
	 * 获取回收价
	 * @return Value of refund.
	 */
	public final int getRefund() {
		return refund;
	}	
}
