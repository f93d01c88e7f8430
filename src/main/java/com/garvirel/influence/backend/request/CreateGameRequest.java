/*
 * Plain holder of a user name and hash, both public and reassignable after construction.
 */
package com.garvirel.influence.backend.request;

public class CreateGameRequest {

    public String userName;
    public String hash;

    public CreateGameRequest(String userName, String hash) {
        this.userName = userName;
        this.hash = hash;
    }
}
