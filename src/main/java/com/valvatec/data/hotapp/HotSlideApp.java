/*
 * Holds one app listing and converts it to and from a single string, fields joined by the literal
 * "@#$" in the order name, description, url, icon, package, hidden; pinned is never written or
 * read back.
 */
package com.valvatec.data.hotapp;

public class HotSlideApp
{
	public String name;
	public String description;
	public String url;
	public String iconUrl;
	public boolean hidden;
	public String packageName;

	public boolean pinned = false;

	public HotSlideApp()
	{
	}

	/**
	 * Arguments put packageName before iconUrl, unlike the serialized order.
	 */
	public HotSlideApp(String name, String description, String url, String packageName, String iconUrl, boolean hidden)
	{
		this.name = name;
		this.description = description;
		this.url = url;
		this.iconUrl = iconUrl;
		this.packageName = packageName;
		this.hidden = hidden;
	}

	public static HotSlideApp parse(String appStr)
	{
		// The escapes keep $ from acting as an end anchor; a field that itself contains "@#$"
		// shifts every later field, and fewer than six parts throws.
		String[] temp = appStr.split("\\@\\#\\$");

		HotSlideApp app = new HotSlideApp();
		app.name = temp[0];
		app.description = temp[1];
		app.url = temp[2];
		app.iconUrl = temp[3];
		app.packageName = temp[4];
		app.hidden = Boolean.parseBoolean(temp[5]);

		return app;
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// A null field is appended as the text "null", and parse reads it back as that string, not
		// as null.
		builder.append(name).append("@#$")
		       .append(description).append("@#$")
		       .append(url).append("@#$")
		       .append(iconUrl).append("@#$")
		       .append(packageName).append("@#$")
		       .append(hidden);

		return builder.toString();
	}
}
