/*
 * Holds one opponent's name, influence and place, where the place is kept as text that may or may
 * not be a number. Two helpers read that text, one giving it as an integer and the other telling
 * whether it is not numeric.
 */
package com.garvirel.influence.backend.response.duels;

public class OpponentData {
    String name;
    int influence;
    String place;

    /**
     * Parses place as a whole number and falls back to 0 on any failure, including null or
     * non-numeric text. For example "7" gives 7 and "abc" gives 0, so a stored "0" cannot be told
     * apart from text here.
     */
    public Integer getIntPlace() {
        Integer intPlace;
        try {
            intPlace = Integer.parseInt(place);
        } catch (Exception e) {
            intPlace = 0;
        }
        return intPlace;
    }

    /**
     * Uses the same parse as getIntPlace but reports whether it failed, so callers can tell text
     * places from numeric ones.
     */
    public boolean isStringPlace() {
        boolean isString = true;

        try {
            Integer.parseInt(place);
            isString = false;
        } catch (Exception e) {
            isString = true;
        }

        return isString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInfluence() {
        return influence;
    }

    public void setInfluence(int influence) {
        this.influence = influence;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
