package unnamed;

public class ResultScene extends GameScene3 {

	public ResultScene(ActivityHost context) {
		super(context);
	}

	/**
	 * Entering this scene posts the activity's refresh task to its handler.
	 */
	@Override
	public void onStart() {
		getContext().getActivity().postRefresh();
	}
}
