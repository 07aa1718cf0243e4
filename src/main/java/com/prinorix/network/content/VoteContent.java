/*
 * Answer to a vote, with the correct value, optional gamification data and the user.
 */
package com.prinorix.network.content;

import com.prinorix.entity.UserInfo;
import com.prinorix.entity.row.Gamification;

import java8.util.Optional;

public class VoteContent extends BaseContent
{
	private String correct;
	private Gamification gamification;
	private UserInfo user;

	public String getCorrect()
	{
		if (this.correct == null)
		{
			// A missing value is stored as "-1", so later calls return that same string.
			this.correct = "-1";
		}
		return this.correct;
	}

	public Optional<Gamification> getGamification()
	{
		return Optional.ofNullable(this.gamification);
	}

	public UserInfo getUserInfo()
	{
		return this.user;
	}
}
