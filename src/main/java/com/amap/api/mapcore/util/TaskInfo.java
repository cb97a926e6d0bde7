/*
 * Holds a task's integer state, which starts at 1, and an optional Bundle of extras.
 */
package com.amap.api.mapcore.util;

import android.os.Bundle;

public final class TaskInfo
{
	public int state = 1;
	public Bundle extras = null;
}
