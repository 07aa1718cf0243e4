/*
 * A Section that also carries a list of messages, returned as stored and possibly null.
 */
package com.prinorix.network.content;

import com.prinorix.entity.message.Message;

import app.core.config.model.Section;

import java.util.List;

public class SectionContent extends Section implements MessagesContent {
	private List<Message> messages;

	@Override
	public List<Message> getMessages() {
		return this.messages;
	}
}
