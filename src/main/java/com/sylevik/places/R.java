package com.sylevik.places;

/**
 * Wrapper class for resources.
 */
public final class R
{
	private R()
	{
	}

	/**
	 * Wrapper class for strings.
	 */
	public static final class string
	{
		private string()
		{
		}

		public static final int app_name = 2131689525;
	}
}
