package info.zalbevo.dota2video.uicircle;

/**
 * Classes, which want to be used as indicator for a ViewFlow, have to implement this interface. It provides
 * methods callable by the ViewFlow to notify this indicator about state changes
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 * 
	 * @param viewFlow
	 */
	void setViewFlow(ViewFlow viewFlow);

	/**
	 * Receives the current scroll position, then the previous one, in the order used by
	 * View.onScrollChanged.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

}
