/*
 * Holds the next episode and a suggested-content list; preprocess numbers the suggestions by their
 * position.
 */
package com.prinorix.network.content;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;

import core.common.network.Preprocessable;

public class VideoSuggestionsContent extends BaseContent implements Preprocessable
{
	private static final CODESContentObject[] EMPTY_CONTENT = new CODESContentObject[0];
	private ObjectContainer<Video> next;
	private ObjectContainer<CODESContentObject> suggested;

	public Video getNextEpisode()
	{
		return this.next != null ? this.next.getFirst() : null;
	}

	public CODESContentObject[] getSuggestedContent()
	{
		// With no suggestions a shared empty array comes back, so preprocess then loops zero
		// times.
		return this.suggested != null ? this.suggested.getObjects() : EMPTY_CONTENT;
	}

	@Override
	public void preprocess() {
		final CODESContentObject[] items = getSuggestedContent();

		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				// Each item gets its own array index, so the third suggestion gets 2.
				items[i].setContentIndex(i);
			}
		}
	}
}
