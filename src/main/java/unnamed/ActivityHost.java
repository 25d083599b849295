/*
 * Gives access to the host KxyActivity and sets the current BaseScene.
 */
package unnamed;

import com.valritia.tool.KxyActivity;

public interface ActivityHost {
	KxyActivity getActivity();
	void setScene(BaseScene scene);
}
