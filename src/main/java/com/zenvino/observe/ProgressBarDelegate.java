/*
 * Callback contract for showing or hiding a progress bar by flag.
 */
package com.zenvino.observe;

public interface ProgressBarDelegate {
	void showProgressBar(boolean showHide);
}
