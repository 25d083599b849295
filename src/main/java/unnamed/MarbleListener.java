package unnamed;

public interface MarbleListener {

	public abstract void onMarbleEvent(PathMarble marble, int event);

}
