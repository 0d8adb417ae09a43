/*
 * Starts MyService with an intent built from the given context, sent through the director's
 * current activity.
 */
package com.weldadex.KHET;

import android.content.Context;
import android.content.Intent;

import org.cocos2d.nodes.CCDirector;

public class StartMyService {

	public void start(Context c) {
		CCDirector.sharedDirector().getActivity().startService(new Intent(c, MyService.class));
	}
}
