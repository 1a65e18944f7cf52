package com.valneria.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**

 * Define an interface which allows us to set the text for Loading View's

 *

 */

public interface ILoadingLayout {


	/**

	 * Set the Label to show when the Layout is being Pulled

	 * 

	 * @param pullLabel

	 *            - CharSequence to display

	 */

	void setPullLabel(CharSequence pullLabel);


	/**

	 * Set the Label to show when the Layout is being Refreshed

	 * 

	 */

	void setRefreshingLabel(CharSequence refreshingLabel);


	/**

	 * Set the Label to show when the Layout is ready to be Refreshed

	 * 

	 * @param releaseLabel

	 *            - CharSequence to display

	 */

	void setReleaseLabel(CharSequence releaseLabel);


	/**

	 * Set the drawable used in the loading layout. This is useful if you want

	 * to use a custom drawable.

	 * 

	 * @param background

	 *            - Custom Drawable

	 */

	public void setLoadingDrawable(Drawable background);


	/**

	 * Set's the typeface to be used for the text views.

	 * 

	 * @param tf

	 *            - Typeface.

	 */

	public void setTextTypeface(Typeface tf);


	/**
	 * Like the other label setters it takes any CharSequence, so styled text works as well as a
	 * plain String. It has no documented return value or side effect beyond setting the label.
	 */
	public void setLastUpdatedLabel(CharSequence label);

}
