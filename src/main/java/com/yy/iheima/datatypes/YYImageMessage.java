/*
 * Models an image message whose attributes travel as JSON inside the message content.
 * genMessageText builds content as a fixed prefix plus a JSON object, and parse checks the prefix,
 * strips it and fills the four string fields back from the JSON. The inherited path field is kept
 * equal to the local image path by the setter, genMessageText, parse and readFromParcel. Parcel
 * writes go through the parent fields first and then the four image strings.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YYImageMessage extends YYMessage
{
	/**
	 * 19 characters, the marker including its trailing colon. parse skips this many characters to
	 * reach the JSON text, so the prefix written in genMessageText must keep this exact length.
	 */
	private static final int CONTENT_PREFIX_SIZE = "/{number_image_sms:".length();
	
	public static final String JSON_KEY_IMAGE_URL = "image_url";
	public static final String JSON_KEY_IMAGE_LOCAL_PATH = "image_local_path";
	public static final String JSON_KEY_FROM_NUMBER = "from";
	public static final String JSON_KEY_ORIGINAL_BIG_PATH = "original_big_path";

	//{"image_url":"","image_local_path":"", "from":"", "original_big_path":}
	private String imageUrl = "";
	private String imageLocalPath = "";
	private String fromNumber = "";
	private String originalBigPath = "";
	
	public YYImageMessage()
	{
	}
	
	private YYImageMessage(Parcel in)
	{
		readFromParcel(in);
	}

	public String getImageUrl()
	{
    	return imageUrl;
    }

	public void setImageUrl(String imageUrl)
    {
    	this.imageUrl = imageUrl;
    }

	public String getFromNumber()
	{
		return fromNumber;
	}

	public void setFromNumber(String fromNumber)
	{
		this.fromNumber = fromNumber;
	}

	public String getImageLocalPath()
    {
    	return imageLocalPath;
    }

	public void setImageLocalPath(String localPath)
    {
    	this.imageLocalPath = localPath;
    	// Also updates the inherited path so that code reading path sees the same local file.
    	this.path = localPath;
    }
	
	public String getOriginalBigPath()
    {
    	return originalBigPath;
    }

	public void setOriginalBigPath(String originalBigPath)
    {
    	this.originalBigPath = originalBigPath;
    }

	/** Generate the message content from attributes, ensure not NULL */
	public void genMessageText()
	{
		// A JSONException is swallowed, so on failure the JSON holds only the keys put before the
		// error, and content is still written.
		JSONObject json = new JSONObject();
		try
		{
			json.put(JSON_KEY_IMAGE_URL, imageUrl);
			json.put(JSON_KEY_IMAGE_LOCAL_PATH, imageLocalPath);
			json.put(JSON_KEY_FROM_NUMBER, fromNumber);
			json.put(JSON_KEY_ORIGINAL_BIG_PATH, originalBigPath);
		}
		catch(JSONException ex)
		{
		}
		
		this.path = imageLocalPath;
		this.content = "/{number_image_sms:" + json.toString();
	}

	/** Parse the message string to fill attributes, exception okay */
	public boolean parse(String msg)
	{
		// A null or empty string, or one not starting with the image marker, is rejected without
		// touching any field.
		if (TextUtils.isEmpty(msg) || !msg.startsWith(YYMessage.NUMBER_IMAGE_SMS))
			return false;
		
		// For "/{number_image_sms:{...}" the substring from index 19 gives "{...}". The check
		// above only tests the marker without the colon, so text after the marker is assumed to
		// start at this fixed offset.
		String json = msg.substring(CONTENT_PREFIX_SIZE);
		try
		{
			JSONObject images = new JSONObject(json);
			// optString returns an empty string for a missing key, so an absent attribute becomes
			// "" rather than null.
			this.imageUrl = images.optString(JSON_KEY_IMAGE_URL);
			this.imageLocalPath = images.optString(JSON_KEY_IMAGE_LOCAL_PATH);
			this.fromNumber = images.optString(JSON_KEY_FROM_NUMBER);
			this.originalBigPath = images.optString(JSON_KEY_ORIGINAL_BIG_PATH);
			
			this.path = imageLocalPath;
			return true;
		}
		catch (JSONException e)
		{
		}
		// Reached when the remainder is not valid JSON. Fields set before the exception keep their
		// new values.
		return false;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Parent fields are written first, and readFromParcel reads them first in the same order
		// before the four image strings.
		super.writeToParcel(out, flags);
		out.writeString(imageUrl);
		out.writeString(imageLocalPath);
		out.writeString(fromNumber);
		out.writeString(originalBigPath);
	}

	/**read from Parcel*/
	@Override
	public void readFromParcel(Parcel in)
    {
	    super.readFromParcel(in);
	    
	    imageUrl = in.readString();
	    imageLocalPath = in.readString();
	    fromNumber = in.readString();
	    originalBigPath = in.readString();
	    
	    // Overrides the path just read by the parent so that path and imageLocalPath stay equal
	    // after unparceling.
	    path = imageLocalPath;
    }

	/**
	 * Lets Android rebuild this exact subclass from a Parcel through the private constructor that
	 * calls readFromParcel.
	 */
	public static final Parcelable.Creator<YYImageMessage> CREATOR = new Parcelable.Creator<YYImageMessage>()
	{
		public YYImageMessage createFromParcel(Parcel in)
		{
			return new YYImageMessage(in);
		}

		public YYImageMessage[] newArray(int size)
		{
			return new YYImageMessage[size];
		}
	};
}
