package com.prinorix.network.content;

import com.prinorix.entity.message.Message;

import java.util.List;

/**
 * Content that carries messages for the user.
 */
public interface MessagesContent {

    /**
     * Messages carried with this content; nullness is left to each implementation.
     */
    List<Message> getMessages();
}
