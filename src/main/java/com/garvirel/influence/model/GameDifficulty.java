/*
 * Enumerates four difficulty levels: easy, normal, hard and custom.
 */
package com.garvirel.influence.model;

public enum GameDifficulty {
    EASY("EASY"),
    NORMAL("NORMAL"),
    HARD("HARD"),
    CUSTOM("CUSTOM");

    GameDifficulty(String name){

    }
}
