/*
 * Callback that takes a type code and a Bundle of extras for swapping fragments.
 */
package com.brivovex.sdk.union.ui.iapi;

import android.os.Bundle;

/**
 * 切换Container中的fragment
 * */
public interface IFragmentChange {
	void onFragmentChange(int type, Bundle _extra);
}
