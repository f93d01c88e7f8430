/*
 * Holds one public, mutable user name; the no-argument constructor supplies a placeholder.
 */
package com.garvirel.influence.backend.config;

public class UserData {
    public String name = "";

    public UserData(String name){
        this.name = name;
    }
    public UserData() {
        // Delegation overwrites the empty-string initializer, so a default instance's name is
        // "Unnamed".
        this("Unnamed");
    }

    @Override
    public String toString() {
        return "UserData{" +
                "name='" + name + '\'' +
                '}';
    }
}
