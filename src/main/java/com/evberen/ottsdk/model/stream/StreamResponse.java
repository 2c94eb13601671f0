package com.evberen.ottsdk.model.stream;

/** Answer of getStreamContent; its members come with the player work. */
public class StreamResponse {
}
