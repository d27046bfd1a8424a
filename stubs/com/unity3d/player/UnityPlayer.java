/*
 * Stand-in for Unity's player class, which no package registry serves: the game's engine is not
 * rebuilt here. It holds only the member that AppLaunch calls and hands each message to
 * android.util.Log under the tag "Unity", as "gameObject.methodName: message", where the start
 * and the tests read what the game would have received.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * No game object receives anything here, unlike Unity, where this calls methodName on the
	 * named GameObject in the running scene.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}
