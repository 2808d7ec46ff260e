package pickaddress.wheel.widget.views;

/**
 * Wheel scrolling listener interface
 * <p>
 * The onScrollingStarted() method is called when the wheel starts scrolling
 * <p>
 * The onScrollingFinished() method is called when the wheel stops scrolling <br>
 * <br>
 * Scrolling can happen either 1) when the wheel is dragged, or the wheel is rolling with some MOMENTUM or
 * 2) when the wheel is scrolling to the nearest item by snapToItem call.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling finished
	 */
	void onScrollingFinished(WheelView wheel);
}
