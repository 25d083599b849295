package unnamed;

public interface EnemyListener {

	public abstract void onMarbleEvent(Enemy marble, int event);

}
