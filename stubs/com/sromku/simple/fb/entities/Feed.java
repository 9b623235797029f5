package com.sromku.simple.fb.entities;

/**
 * Stand-in for the Facebook library, whose sign-in service can't be had here: a post with a link.
 */
public class Feed {

	private String message, description, link;

	public static class Builder {
		private final Feed feed = new Feed();

		public Builder setMessage(String message) {
			feed.message = message;
			return this;
		}

		public Builder setDescription(String description) {
			feed.description = description;
			return this;
		}

		public Builder setLink(String link) {
			feed.link = link;
			return this;
		}

		public Feed build() {
			return feed;
		}
	}
}
