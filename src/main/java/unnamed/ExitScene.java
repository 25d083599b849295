/*
 * A scene with no children whose only task is to start the activity's exit when it begins.
 */
package unnamed;

public class ExitScene extends BaseScene {

	public ExitScene(ActivityHost context) {
		super(context);
	}

	/**
	 * Entering this scene posts the activity's exit task to its handler.
	 */
	@Override
	public void onStart() {
		getContext().getActivity().postExit();
	}
}
