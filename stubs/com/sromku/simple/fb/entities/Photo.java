package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook library, whose sign-in service can't be had here: a photo post.
 */
public class Photo {

	private Bitmap image;
	private String name;

	public Bitmap getImage() {
		return image;
	}

	public static class Builder {
		private final Photo photo = new Photo();

		public Builder setImage(Bitmap image) {
			photo.image = image;
			return this;
		}

		public Builder setName(String name) {
			photo.name = name;
			return this;
		}

		public Photo build() {
			return photo;
		}
	}
}
