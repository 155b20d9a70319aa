/*
 * Names each social-network service call, so SocialNetworkTask can choose which request to build
 * and send.
 */
package com.amazon.android.surprise.network;

/**
 * The social-network service calls SocialNetworkTask can make.
 */
public enum RequestType {
    CONNECTION_STATUS,
    CONNECTION_REQUEST,
    DISCONNECT_REQUEST,
    GET_ME,
    GET_FRIENDS,
    GET_FRIENDS_LISTS,
    GET_ALBUMS,
    GET_PHOTOS,
    GET_VIDEOS
}
