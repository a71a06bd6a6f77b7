/*
 * Reads the channel number from the channel_id string resource and parses it as an int.
 */
package com.telveno.wineleven;

import android.content.Context;

import com.telveno.wineleven.mi.R;

public class Channel {
	
	public static int getChannelId(Context context){
		// Integer.parseInt throws NumberFormatException if the resource text is not a plain
		// integer.
		return Integer.parseInt(context.getString(R.string.channel_id));
	}
}
