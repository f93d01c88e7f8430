package com.garvirel.influence.util;

/**
 * Run once as the game starts (SplashScreen). Nothing in the game tells what it checks or reads
 * an outcome of it, so it checks nothing.
 */
public class FanChecker {

    public static void check() {
    }
}
