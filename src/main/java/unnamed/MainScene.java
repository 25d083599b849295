/*
 * Builds the first screen: after the base view starts its loop, it calls SpinScene.getInstance
 * with itself and switches to a CountdownScene.
 */
package unnamed;

import com.valritia.tool.KxyActivity;

public class MainScene extends Scene
{
    public MainScene(KxyActivity context) 
    {
        super(context);
    }
    
    @Override
    protected void initView() 
    {
        super.initView();
        SpinScene.getInstance(this);
        setScene(new CountdownScene(this));
    }
}
